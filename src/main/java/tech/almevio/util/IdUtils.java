package tech.almevio.util;

import timber.log.Timber;

import java.security.MessageDigest;

/**
 * A class contains method making different kind of identifications by extracting useful
 * deterministic info from source objects
 *
 */
public final class IdUtils {

    private IdUtils() {}

    private static String hashWithAlgorithm(String algorithm, String url) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(url.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte aByte : bytes) {
                result.append(Integer.toHexString(aByte & 0xff | 0x100), 1, 3);
            }
            return result.toString();
        } catch (Exception ex) {
            Timber.e("Failed to create %s algorithm from url %s, result exception is %s",
                    algorithm, url, ex.getMessage());
        }
        return "";
    }

    /**
     * Returns SHA-256 hash of url
     *
     */
    public static String sha256Hash(String url) {
        return hashWithAlgorithm("SHA-256", url);
    }
}
