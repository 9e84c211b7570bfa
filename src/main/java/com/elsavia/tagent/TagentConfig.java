package com.elsavia.tagent;

/**
 * What the creator of TagentManager gives FileStore and Uploader: the AES key (16, 24 or 32 bytes)
 * the saved lines are encrypted with.
 */
public class TagentConfig {
    public final String key;

    public TagentConfig(String key) {
        this.key = key;
    }
}
