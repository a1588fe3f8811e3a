package app.callbacks

import android.util.Pair
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import java.io.IOException

/**
 * The mode picks the action and the types first and second must have; a mismatch throws
 * ClassCastException. Any mode outside 0 to 5 runs first as a Runnable.
 */
class DispatchRunnable(val mode: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        val listener = first
        val value = second
        when (mode) {
            0 -> {
                listener as androidx.media3.exoplayer.m_2.a_2
                val pair = value as Pair<*, *>
                listener.`this$0`.h.T(
                    pair.first as Int,
                    pair.second as V0.w_2.b_2
                )
            }

            1 -> {
                listener as O0.b_2.d_2
                val s = listener.`this$0`
                if (s.p != 0 && !listener.c) {
                    val looper = s.t!!
                    listener.b = s.f(looper, listener.a, value as B0.t_2, false)
                    s.n.add(listener)
                }
            }

            2 -> {
                listener as Q7.s_2
                // Fails with this message when f is null, before the user is logged or compared.
                I1.L_2.b(listener.f != null, "SyncEngine not yet initialized")

                val user = value as P7.e_2
                X7.m_2.a(
                    "FirestoreClient", "Credential changed. Current user: %s",
                    user.a
                )

                val syncEngine = listener.f
                // The comparison needs the previous user, so it must come before the assignment.
                val userChanged = syncEngine.m != user
                syncEngine.m = user
                if (userChanged) {
                    // Fails tasks waiting for pending writes requested by previous user.
                    val i = syncEngine.k.entries.iterator()
                    while (i.hasNext()) {
                        val pendingTasks =
                            i.next().value as List<TaskCompletionSource<*>>
                        for (task in pendingTasks) {
                            task.setException(
                                FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirebaseFirestoreException.Code.CANCELLED
                                )
                            )
                        }
                    }
                    // The map is cleared only after every waiting task has been failed, so no task
                    // is left behind.
                    syncEngine.k.clear()

                    // Switch the local store to the new user and collect the keys of the
                    // mutations queued before and after the switch.
                    val localStore = syncEngine.a
                    // Batches are read before and after the switch so that keys queued under
                    // either user are collected.
                    val oldBatches = localStore.c.j()
                    localStore.c(user)
                    val persistence = localStore.a
                    persistence.j("Start IndexManager", S7.n_2(localStore, 0))
                    persistence.j("Start MutationQueue", S7.p_2(localStore, 0))
                    val newBatches = localStore.c.j()
                    var changedKeys = T7.j_2.c
                    for (batches in listOf(oldBatches, newBatches)) {
                        for (batch in batches) {
                            for (mutation in batch.d) {
                                changedKeys = changedKeys.d(mutation.a)
                            }
                        }
                    }
                    syncEngine.h(
                        localStore.f.b(changedKeys),
                        null
                    )
                }

                // Restart running streams so they use the new credential
                val remoteStore = syncEngine.b
                // Streams restart even when the user is unchanged, because the credential itself
                // has changed.
                if (remoteStore.f) {
                    X7.m_2.a("RemoteStore", "Restarting streams for new credential.")
                    remoteStore.d()
                }
            }

            3 -> {
                listener as S7.w_2
                listener.c.c(value as com.google.protobuf.h_2)
            }

            4 -> {
                listener as MoreFragment
                val message = (value as IOException).message
                // A null message appears as an empty string in the toast.
                listener.showToast(listener.getString(2132083662, message ?: ""))
            }

            5 -> {
                BiddingBaseManager.a(listener as BiddingBaseManager, value as BiddingSignals)
            }

            else -> {
                val runnable = listener as Runnable
                val completer = value as q7.`i$a`
                // An exception from run, or from p, goes to q. p(null) is called only after run
                // returns.
                try {
                    runnable.run()
                    completer.`this$0`.p(null)
                } catch (e: Exception) {
                    completer.`this$0`.q(e)
                }
            }
        }
    }
}
