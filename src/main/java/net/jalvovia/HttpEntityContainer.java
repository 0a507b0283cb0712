/*
 * Gives read and write access to a message's HttpEntity.
 */
package net.jalvovia;

/**
 * @Description 可操作Http实体的容器
 */
public interface HttpEntityContainer {
    HttpEntity getEntity();

    void setEntity(HttpEntity httpEntity);
}
