package app.di;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import dagger.internal.Provider;

import dagger.internal.DoubleCheck;

// Shared callback: transport context query, listener events and a task continuation.
public final class GenericTaskFunction implements ListenerSet.Event, Continuation, com.google.android.exoplayer2.util.ListenerSet.Event  {
  /**
   * Chooses the branch in invoke. The secondary constructors set 1 and 4, and any value other than
   * 1 takes the default branch.
   */
  public final int kind;


  public GenericTaskFunction(int kind) {
    this.kind = kind;
  }

  /**
   * Always returns -1 and ignores the task's result.
   */
  @Override
  public Object then(Task unused) {
    return -1;
  }

  /**
   * The switch id must match a case in SwitchingProvider.get, or that get throws AssertionError.
   */
  public static Provider newProvider(ApplicationComponentImpl appComponent, int switchId) {
      return DoubleCheck.provider(new ApplicationComponentImpl.SwitchingProvider<>(appComponent, switchId));
   }

   /**
    * The join lists only contexts that still have at least one event, and distinct drops the
    * repeats the join produces. Column 0 is selected but never read, and columns 1 to 3 are read
    * by index. The event store's own Function interface, which this stood for, is package-private.
    */
   public Object apply(Object dbu) {
     SQLiteDatabase db = (SQLiteDatabase) dbu;

     String query =
         "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t,"
             + " events AS e WHERE e.context_id = t._id";
     try (Cursor cursor = db.rawQuery(query, new String[0])) {

       List<Object> contexts = new ArrayList<>();
       while (cursor.moveToNext()) {
         TransportContext.Builder builder = TransportContext.builder();
         builder.setBackendName(cursor.getString(1)); // backend name
         builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2))); // priority

         String extrasEncoded = cursor.getString(3);
         // A null extras column stays null instead of decoding to an array.
         builder.setExtras(extrasEncoded == null ? null : Base64.decode(extrasEncoded, Base64.DEFAULT));

        contexts.add(builder.build());
       }
       return contexts;
     }
   }

   @Override
   public void invoke(Object activity) {

     switch (this.kind) {
       case 1:
         ((AnalyticsListener)activity).getClass();
         break;
       default:
         ((com.google.android.exoplayer2.analytics.AnalyticsListener)activity).getClass();
     }
   }

  public GenericTaskFunction(AnalyticsListener.EventTime source, int index) {
    this.kind = 1;
  }

  public GenericTaskFunction(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime source, MediaLoadData value) {
    this.kind = 4;
  }
}
