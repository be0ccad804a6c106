/*
 * Pairs a media path with a MIME type, which is either given or guessed from how the path ends.
 */
package com.selvario.client.android.app.common.model2;

public class MediaSource {
  private String path;
  private String mimeType;

  private static final String[] VIDEO_EXTENSIONS = new String[]{
      "ogv", "mp4", "webm", "mkv", "avi", "wmv", "m4v", "mpg", "mpeg", "3gp", "flv"
  };

  public MediaSource(String path) {
    this.path = path;
    boolean isVideo = false;
    for (String ext : VIDEO_EXTENSIONS) {
      if (path.toLowerCase().endsWith(ext)) {
        isVideo = true;
        break;
      }
    }
    if (isVideo) {
      // video
      this.mimeType = "video/*";
    } else {
      this.mimeType = "text/html";
    }
  }

  public MediaSource(String path, String mimeType) {
    this.path = path;
    this.mimeType = mimeType;
  }

  public String getPath() {
    return path;
  }

  public String getMimeType() {
    return mimeType;
  }
}
