package unnamed;

import java.security.MessageDigest;

/**
 * Encodes a password before it leaves the phone (login, register, change, reset): the lower-case
 * hex MD5 of its UTF-8 bytes. The server stores and compares only encoded values.
 */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
