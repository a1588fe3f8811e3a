package app.di;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

// Shared callback: transport context query, listener events and a task continuation.
public final class GenericTaskFunction implements E0.q_2.a_2, Continuation, u4.p_2.a_2, t5.r_2.a_2  {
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
  public static dagger.internal.Provider newProvider(ApplicationComponentImpl appComponent, int switchId) {
      return dagger.internal.DoubleCheck.provider(new ApplicationComponentImpl.SwitchingProvider<>(appComponent, switchId));
   }

   /**
    * The join lists only contexts that still have at least one event, and distinct drops the
    * repeats the join produces. Column 0 is selected but never read, and columns 1 to 3 are read
    * by index.
    */
   @Override
   public Object apply(Object dbu) {
     SQLiteDatabase db = (SQLiteDatabase) dbu;

     String query =
         "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t,"
             + " events AS e WHERE e.context_id = t._id";
     try (Cursor cursor = db.rawQuery(query, new String[0])) {

       List<Object> contexts = new ArrayList<>();
       while (cursor.moveToNext()) {
         n4.j_2.a_2 builder = n4.s_2.a();
         builder.b(cursor.getString(1)); // backend name
         builder.c(x4.a_2.b(cursor.getInt(2))); // priority

         String extrasEncoded = cursor.getString(3);
         // A null extras column stays null instead of decoding to an array.
         builder.b = extrasEncoded == null ? null : Base64.decode(extrasEncoded, Base64.DEFAULT);

        contexts.add(builder.a());
       }
       return contexts;
     }
   }

   @Override
   public void invoke(Object activity) {

     switch (this.kind) {
       case 1:
         ((M0.b_2)activity).getClass();
         break;
       default:
         ((z4.b_2)activity).getClass();
     }
   }

  public GenericTaskFunction(M0.b_2.a_2 source, int index) {
    this.kind = 1;
  }

  public GenericTaskFunction(z4.b_2.a_2 source, g5.c_2 value) {
    this.kind = 4;
  }
}
