package app.login

import kotlinx.coroutines.Job

/** A running job and the request waiting on it; PlayerTask cancels the job and drops the request. */
class Session {
    var job: Job? = null
    var pending: Any? = null
}
