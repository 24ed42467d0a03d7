/*
 * Encrypts and decrypts strings with a passphrase. encrypt derives an AES key from the passphrase
 * and a fresh random salt, encrypts with AES-GCM under a fresh IV, and returns salt, IV and
 * ciphertext joined as one hex string. decrypt reverses this: it decodes the hex, slices the bytes
 * at fixed offsets, re-derives the same key from the stored salt and decrypts. Both directions
 * share deriveKey and the hex helpers, so the salt length, IV length and key parameters must match
 * in both or earlier strings can no longer be read.
 */
package com.talterix.helptenlib;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for AES encryption
 */
public class AesHelper {

  /**
   * Encrypts a String with AES-GCM. Will generate AES Key from passphrase and a new random salt;
   * the IV is new and random too, so the same text never gives the same result.
   * 
   * @param passPhrase Passphrase used to generate the secret key
   * @return Upper case Hex String of salt (16 bytes), IV (12 bytes) and cipher text with its tag
   */
  public static String encrypt(String passPhrase, String str)
      throws javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      java.security.NoSuchProviderException,
      javax.crypto.NoSuchPaddingException,
      java.security.InvalidAlgorithmParameterException,
      java.security.spec.InvalidKeySpecException {
    byte[] clearText = str.getBytes();
    byte[] salt = new byte[16];
    byte[] iv = new byte[12];
    SecureRandom random = new SecureRandom();
    random.nextBytes(salt);
    random.nextBytes(iv);
    byte[] kbytes = deriveKey(passPhrase, salt);
    byte[] encrypted = encryptAes(kbytes, iv, clearText);
    // Layout example: a 5-byte text gives 5 cipher bytes plus a 16-byte tag, so the result is 32 +
    // 24 + 42 = 98 hex characters. decrypt relies on the first 56 characters being the salt and
    // then the IV.
    return toHex(salt) + toHex(iv) + toHex(encrypted);
  }

  /**
   * Will convert byte[] to a String of hex nibbles. The string will be twice as
   * long as the input array.
   * 
   * @return hex representation of buf
   */
  public static String toHex(byte[] buf) {
    // A null array gives an empty string rather than an exception.
    if (buf == null) {
      return "";
    }
    StringBuffer result = new StringBuffer(2 * buf.length);
    for (int i = 0; i < buf.length; i++) {
      appendHexByte(result, buf[i]);
    }
    return result.toString();
  }

  /**
   * Convenience method to convert a byte to a hex digest. Nibbles: 0 -> '0' 1
   * -> '1' ... 9 -> '9' 10 -> 'A' 11 -> 'B' .. 15 -> 'F'
   * 
   * @param buf String buffer to receive mapping
   * @param b byte to be mapped to hex digest
   */
  private static void appendHexByte(StringBuffer buf, byte b) {
    String table = "0123456789ABCDEF";
    // The shift sign-extends negative bytes, and the mask keeps only the high nibble. For example,
    // (byte) 0xAF is -81: -81 >> 4 is -6, and -6 & 0x0f is 10, giving 'A'; -81 & 0x0f is 15,
    // giving 'F'.
    buf.append(table.charAt((b >> 4) & 0x0f)).append(table.charAt(b & 0x0f));
  }

  /**
   * Decodes a hex string into binary.
   * 
   * @param hexString a string of hexadecimal digits representing binary data.
   * @return binary data represented by the hex string.
   */
  public static byte[] fromHex(String hexString) {
    String current = "";
    // Two characters make one byte, so a trailing odd character is dropped by the integer
    // division, and an empty string yields an empty array.
    byte[] result = new byte[hexString.length() / 2];
    for (int i = 0; i < result.length; i++) {
      current = hexString.substring(2 * i, 2 * i + 2);
      // Integer.valueOf accepts either letter case, and byteValue narrows the result, so "FF"
      // becomes 255 and then -1. A non-hex pair throws NumberFormatException.
      result[i] = Integer.valueOf(current, 16).byteValue();
    }
    return result;
  }

  /**
   * Encrypt byte[] with AES-GCM
   * 
   * @param key byte[] AES Key
   * @param iv byte[] 12-byte IV, never used twice with the same key
   * @param clearText byte[] plain text
   * @return Encrypted byte[] with its authentication tag
   */
  private static byte[] encryptAes(byte[] key, byte[] iv, byte[] clearText)
      throws java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      javax.crypto.NoSuchPaddingException,
      java.security.InvalidAlgorithmParameterException {
    // Get the KeySpec of the secret AES Key
    SecretKeySpec encryptionKey = new SecretKeySpec(key, "AES");
    // Create the AES Cipher
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // Initialize the Cipher with AES KeySpec and the IV (GCM's default 128-bit tag)
    cipher.init(Cipher.ENCRYPT_MODE, encryptionKey, new IvParameterSpec(iv));
    // doFinal appends the tag after the ciphertext, so the output is 16 bytes longer than
    // clearText.
    return cipher.doFinal(clearText);
  }

  /**
   * Expects exactly the format produced by encrypt. A wrong passphrase or any altered byte makes
   * the GCM tag check fail, which surfaces as an AEADBadTagException (a BadPaddingException)
   * rather than as garbled text.
   */
  public static String decrypt(String passPhrase, String str)
      throws javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      java.security.NoSuchProviderException,
      javax.crypto.NoSuchPaddingException,
      java.security.InvalidAlgorithmParameterException,
      java.security.spec.InvalidKeySpecException {
    byte[] crypted = fromHex(str);
    // Bytes 0 to 15 are the salt; re-deriving with it reproduces the encryption key only when the
    // passphrase matches.
    byte[] kbytes = deriveKey(passPhrase, Arrays.copyOfRange(crypted, 0, 16));
    // Bytes 16 to 27 are the IV, and everything from byte 28 on is the ciphertext followed by its
    // tag.
    byte[] clearText = decryptAes(kbytes, Arrays.copyOfRange(crypted, 16, 28),
        Arrays.copyOfRange(crypted, 28, crypted.length));
    return new String(clearText);
  }

  /**
   * Generates a secret key to be used with AES Encryption
   * 
   * @param passPhrase passphrase the key is derived from
   * @param salt byte[] random salt stored with the encrypted value
   * @return byte[] secret AES key
   */
  private static byte[] deriveKey(String passPhrase, byte[] salt)
      throws java.security.NoSuchAlgorithmException,
      java.security.spec.InvalidKeySpecException {
    // Derive the key with PBKDF2 (10000 rounds of HMAC-SHA1) from the passphrase and salt
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
    // Specify the size of the key to create (128)
    PBEKeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt, 10000, 128);
    // get the raw key bytes
    byte[] rawKey = keyFactory.generateSecret(keySpec).getEncoded();
    // Every call runs all 10000 rounds again, so each encrypt and decrypt pays that cost. The
    // 128-bit length gives a 16-byte key, which selects AES-128.
    return rawKey;

  }

  /**
   * Use AES Decryption to decrypt byte[] message
   * 
   * @param key byte[] AES Key
   * @param iv byte[] the IV it was encrypted with
   * @param encrypted byte[] encrypted message with its tag
   * @return byte[] the decrypted message
   */
  private static byte[] decryptAes(byte[] key, byte[] iv, byte[] encrypted)
      throws java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      javax.crypto.NoSuchPaddingException,
      java.security.InvalidAlgorithmParameterException {
    // Get the KeySpec of the secret AES Key
    SecretKeySpec decryptionKey = new SecretKeySpec(key, "AES");
    // Create the AES Cipher
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // Initialize the Cipher with AES KeySpec and the IV
    cipher.init(Cipher.DECRYPT_MODE, decryptionKey, new IvParameterSpec(iv));

    // Decryption and the tag check happen in one step, and no plaintext is returned if the tag
    // does not match.
    return cipher.doFinal(encrypted);
  }

}
