/*
 * Creates VideoRepository objects over a VideoDataSource. The constructor keeps its provider;
 * get() takes one data source from it and passes it to newInstance, which calls the
 * VideoRepository constructor, so each call returns a new repository.
 */
package com.belvidor.akiyama.data.repositories;

import dagger.internal.Factory;

import com.belvidor.akiyama.data.network.VideoDataSource;

import javax.inject.Provider;

public final class VideoRepository_Factory implements Factory<VideoRepository> {
  private final Provider<VideoDataSource> videoDataSourceProvider;

  public VideoRepository_Factory(Provider<VideoDataSource> videoDataSourceProvider) {
    this.videoDataSourceProvider = videoDataSourceProvider;
  }

  @Override
  public VideoRepository get() {
    return newInstance(videoDataSourceProvider.get());
  }

  public static VideoRepository_Factory create(
      Provider<VideoDataSource> videoDataSourceProvider) {
    return new VideoRepository_Factory(videoDataSourceProvider);
  }

  public static VideoRepository newInstance(VideoDataSource videoDataSource) {
    return new VideoRepository(videoDataSource);
  }
}
