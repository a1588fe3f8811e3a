/*
 * Subtype of AppError holding the response body; NetworkInterceptor throws it for HTTP 404.
 */
package com.belvidor.akiyama.data.network.exceptions

import okhttp3.ResponseBody

class NotFoundError(body: ResponseBody?): AppError(body)
