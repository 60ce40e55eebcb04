// Stand-in for JW Player's player configuration: holds the media file to play.
package com.longtailvideo.jwplayer.configuration;

public class PlayerConfig {

    private final String file;

    private PlayerConfig(Builder builder) {
        this.file = builder.file;
    }

    public String getFile() {
        return file;
    }

    public static class Builder {
        private String file;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
