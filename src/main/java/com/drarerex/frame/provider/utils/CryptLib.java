/*
 * Encrypts and decrypts UTF-8 text with AES-GCM. encrypt and decrypt each build a fresh Cipher
 * through cipher, which derives the key from the associated data, so a text only decrypts with the
 * same associated data it was encrypted with. The SecureRandom is the instance's only state and is
 * used only for IVs.
 */
package com.drarerex.frame.provider.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM over text. The 256-bit key is derived from the associated data (SHA-256), which is
 * also authenticated with the text; the output is Base64 of the random 12-byte IV followed by
 * the cipher text and tag.
 */
public class CryptLib {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecureRandom random = new SecureRandom();

    public String encrypt(String text, String associatedData) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, associatedData);
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is 12 IV bytes, then the cipher text, then the 16-byte tag that doFinal
        // appends; a 5-byte UTF-8 text gives 12 + 5 + 16 = 33 bytes before Base64.
        byte[] output = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }

    public String decrypt(String encryptedText, String associatedData) throws Exception {
        byte[] input = Base64.decode(encryptedText, Base64.NO_WRAP);
        // Only input with no bytes after the IV is rejected here; input too short for the tag, or
        // altered input, fails in doFinal instead.
        if (input.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(input, 0, iv, 0, IV_LENGTH);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, iv, associatedData);
        byte[] decrypted = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, byte[] iv, String associatedData) throws Exception {
        byte[] associated = associatedData.getBytes(StandardCharsets.UTF_8);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(associated);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        // The AAD must be given before doFinal; the same bytes serve as both key material and
        // authenticated data.
        cipher.updateAAD(associated);
        return cipher;
    }
}
