/*
 * Subtype of AppError holding the response body; NetworkInterceptor throws it for HTTP 500.
 */
package com.belvidor.akiyama.data.network.exceptions

import okhttp3.ResponseBody

class EmptySearch(body: ResponseBody?): AppError(body)
