/*
 * Pairs a key with a value where identity rests on the key alone: equals and hashCode ignore
 * value, so two pairs sharing a key are equal.
 */
package app.model;

import java.util.Objects;

public final class AccountKey {
    public String key;
    public String value;

    public AccountKey(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public boolean equals(Object obj) {
        return this == obj || (obj != null && AccountKey.class == obj.getClass() && Objects.equals(this.key, ((AccountKey) obj).key));
    }

    public int hashCode() {
        return Objects.hash(this.key);
    }
}
