package media.metadata;

/**
 * A receiver for metadata.
 */
@Deprecated
public interface MetadataOutput {

  /**
   * Called when there is metadata associated with the current playback time.
   *
   * @param metadata The metadata.
   */
  void onMetadata(Metadata metadata);
}
