/*
 * Subtype of AppError holding the response body; NetworkInterceptor throws it for HTTP 400.
 */
package com.belvidor.akiyama.data.network.exceptions

import okhttp3.ResponseBody

class BadInput(body: ResponseBody?): AppError(body)
