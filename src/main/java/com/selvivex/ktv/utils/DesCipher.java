package com.selvivex.ktv.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    // encrypt
    public static String encrypt(String key, String data) throws Exception {
        return encryptBytes(key, data.getBytes());
    }

    // encrypt
    private static String encryptBytes(String key, byte[] data) throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // key
        SecretKey secretKey = keyFactory.generateSecret(dks);

        // encrypt
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte rawData[] = cipher.doFinal(data);

        // fall back to the bundled Base64 if android.util.Base64 is unavailable
        try {
            // return base64 encrypt
            return Base64.encodeToString(rawData, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            // if error occur.func use custom base64
            return Base64Utils.encode(rawData).replaceAll("\\+", "-")
                    .replaceAll("/", "_")
                    .replaceAll("=", "");
        }
    }

    // decrypt
    public static String decrypt(String key, String data) throws Exception {
        if (StringUtils.isBlank(data)) {
            return "";
        }

        byte rawData[];

        try {
            // return decrypt data
            rawData = decryptBytes(key, Base64.decode(data, Base64.URL_SAFE));
        } catch (NoClassDefFoundError e) {
            // if error occur.func use custom Base64
            rawData = decryptBytes(key, Base64Utils.decode(
                    data.replaceAll("-", "+").replaceAll("_", "/")));
        }

        return new String(rawData);
    }

    // decrypt
    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        DESKeySpec dks = new DESKeySpec(key.getBytes());

        // create a key factory
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // Generate a key from DESKeySpec object.
        SecretKey secretKey = keyFactory.generateSecret(dks);

        // Cipher object does the actual decryption
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());

        // Cipher instance applies to key decryption.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // decrypt
        return cipher.doFinal(data);
    }
}
