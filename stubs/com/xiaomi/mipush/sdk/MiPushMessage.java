// Stand-in for the Mi Push client SDK's pushed message, which no registry serves.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only content, topic and alias; the real message carries more fields.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
