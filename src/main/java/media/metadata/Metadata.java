package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.common.primitives.Longs;

/**
 * A collection of metadata entries.
 */
@Deprecated
public final class Metadata implements Parcelable {

  public static final Parcelable.Creator<Metadata> CREATOR =
      new Parcelable.Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
          return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
          return new Metadata[size];
        }
      };

  /** A metadata entry. */
  public interface Entry extends Parcelable {

    default Format getWrappedMetadataFormat() {
      return null;
    }

    default byte[] getWrappedMetadataBytes() {
      return null;
    }

    default void populateMetadata(MediaMetadata.Builder builder) {}
  }

  /** The metadata entries. */
  public final Entry[] entries;

  /**
   * The presentation time of the metadata, in microseconds.
   */
  public final long presentationTimeUs;

  /**
   * @param entries The metadata entries.
   */
  public Metadata(Entry... entries) {
    // -9223372036854775807 marks an unset presentation time, and toString omits the time when it
    // has this value.
    this(/* presentationTimeUs= */ -9223372036854775807L, entries);
  }

  /**
   * @param entries The metadata entries.
   * @param presentationTimeUs The presentation time of the metadata, in microseconds.
   */
  public Metadata(long presentationTimeUs, Entry... entries) {
    this.presentationTimeUs = presentationTimeUs;
    // The array is stored as given, not copied, so later changes to it show through this object.
    this.entries = entries;
  }

  /**
   * @param entries The metadata entries.
   */
  public Metadata(List<? extends Entry> entries) {
    // Uses the unset presentation time.
    this(entries.toArray(new Entry[0]));
  }

  public Metadata(Parcel in) {
    // Parcel layout is the entry count, each entry as a parcelable, then the time. It must stay in
    // step with writeToParcel.
    entries = new Entry[in.readInt()];
    for (int i = 0; i < entries.length; i++) {
      entries[i] = in.readParcelable(Entry.class.getClassLoader());
    }
    presentationTimeUs = in.readLong();
  }

  // Not supported; always throws.
  public Metadata() {
    throw null;
  }

  /**
   * Returns a copy of this metadata with the specified entries appended.
   *
   * @param entriesToAppend The entries to append.
   * @return The resulting metadata.
   */
  public Metadata appendEntries(Entry... entriesToAppend) {
    // With nothing to append, the same instance is returned rather than a copy.
    if (entriesToAppend.length == 0) {
      return this;
    }
    // For example, 2 existing entries plus 3 appended give a 5-slot array, with the new entries at
    // indices 2 to 4.
    Entry[] combined = Arrays.copyOf(entries, entries.length + entriesToAppend.length);
    System.arraycopy(entriesToAppend, 0, combined, entries.length, entriesToAppend.length);
    return new Metadata(presentationTimeUs, combined);
  }

  /**
   * Throws for an index outside 0..length()-1.
   */
  public Entry get(int index) {
    return entries[index];
  }

  public int length() {
    return entries.length;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    Metadata other = (Metadata) obj;
    // Entries are compared element by element using their equals.
    return Arrays.equals(entries, other.entries)
        && presentationTimeUs == other.presentationTimeUs;
  }

  @Override
  public int hashCode() {
    int result = Arrays.hashCode(entries);
    result = 31 * result + Longs.hashCode(presentationTimeUs);
    return result;
  }

  @Override
  public String toString() {
    return "entries="
        + Arrays.toString(entries)
        + (presentationTimeUs == -9223372036854775807L
            ? ""
            : ", presentationTimeUs=" + presentationTimeUs);
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes in the order the Parcel constructor reads.
    dest.writeInt(entries.length);
    for (Metadata.Entry entry : entries) {
      dest.writeParcelable(entry, 0);
    }
    dest.writeLong(presentationTimeUs);
  }
}
