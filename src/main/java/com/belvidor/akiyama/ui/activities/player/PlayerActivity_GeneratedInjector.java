/*
 * Declares one method that fills in a PlayerActivity's dependencies.
 */
package com.belvidor.akiyama.ui.activities.player;

public interface PlayerActivity_GeneratedInjector {
  void injectPlayerActivity(PlayerActivity playerActivity);
}
