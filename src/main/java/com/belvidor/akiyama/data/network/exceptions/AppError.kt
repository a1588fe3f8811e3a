package com.belvidor.akiyama.data.network.exceptions

import java.io.IOException
import okhttp3.ResponseBody

/**
 * Base of the errors NetworkInterceptor throws for a failed response; body is the error body.
 */
open class AppError(val body: ResponseBody?) : IOException()
