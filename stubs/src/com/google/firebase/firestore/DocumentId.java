// Stand-in for Cloud Firestore's @DocumentId (firebase-firestore is served by no registry here):
// marks the field that holds a document's id; the local store maps no objects, so it only marks.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface DocumentId {
}
