/*
 * Declares the Hilt entry point in the service component that
 * Hilt_FirebaseNotificationService.inject uses to fill FirebaseNotificationService's fields.
 */
package com.belvidor.akiyama.data.services;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(topLevelClass = FirebaseNotificationService.class)
public interface FirebaseNotificationService_GeneratedInjector {
  void injectFirebaseNotificationService(FirebaseNotificationService firebaseNotificationService);
}
