package com.talterix.helptenlib;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for AES encryption
 */
public class AesHelper {

  /**
   * Encrypts a String with AES. Will generate AES Key from passphrase.
   * 
   * @param passPhrase Passphrase used to generate the secret key
   * @return Upper case Hex String
   */
  public static String encrypt(String passPhrase, String str)
      throws javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      java.security.NoSuchProviderException,
      javax.crypto.NoSuchPaddingException {
    byte[] seedBytes = passPhrase.getBytes();
    byte[] clearText = str.getBytes();
    byte[] kbytes = deriveKey(seedBytes);
    byte[] encrypted = encryptAes(kbytes, clearText);
    return toHex(encrypted);
  }

  /**
   * Will convert byte[] to a String of hex nibbles. The string will be twice as
   * long as the input array.
   * 
   * @return hex representation of buf
   */
  public static String toHex(byte[] buf) {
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
    byte[] result = new byte[hexString.length() / 2];
    for (int i = 0; i < result.length; i++) {
      current = hexString.substring(2 * i, 2 * i + 2);
      result[i] = Integer.valueOf(current, 16).byteValue();
    }
    return result;
  }

  /**
   * Encrypt byte[] with AES
   * 
   * @param key byte[] AES Key
   * @param clearText byte[] plain text
   * @return Encrypted byte[]
   */
  private static byte[] encryptAes(byte[] key, byte[] clearText)
      throws java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      javax.crypto.NoSuchPaddingException {
    // Get the KeySpec of the secret AES Key
    SecretKeySpec encryptionKey = new SecretKeySpec(key, "AES");
    // Create the AES Cipher
    Cipher cipher = Cipher.getInstance("AES");
    // Initialize the Cipher with AES KeySpec
    cipher.init(Cipher.ENCRYPT_MODE, encryptionKey);
    return cipher.doFinal(clearText);
  }

  public static String decrypt(String passPhrase, String str)
      throws javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      java.security.NoSuchProviderException,
      javax.crypto.NoSuchPaddingException {
    byte[] seedBytes = passPhrase.getBytes();
    byte[] crypted = fromHex(str);
    byte[] kbytes = deriveKey(seedBytes);
    byte[] encodedString = decryptAes(kbytes, crypted);
    String decodedString = new String(encodedString);

    return decodedString;
  }

  /**
   * Generates a secret key to be used with AES Encryption
   * 
   * @param seedBytes byte[] used to seed the secret key generator
   * @return byte[] secret AES key
   */
  private static byte[] deriveKey(byte[] seedBytes)
      throws java.security.NoSuchAlgorithmException,
      java.security.NoSuchProviderException {
    // Get a KeyGenerator object for AES generation
    KeyGenerator keyGen;
    keyGen = KeyGenerator.getInstance("AES");
    // Create SecureRandom seeded by our seed data: SUN's SHA1PRNG, seeded before use, gives the
    // same key for the same seed ("Crypto" is not on this host; the default one is not repeatable)
    SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
    random.setSeed(seedBytes);
    // Specify the size of the key to create (128)
    keyGen.init(128, random);
    // Generate the secret key
    SecretKey key = keyGen.generateKey();
    // get the raw key bytes
    byte[] rawKey = key.getEncoded();
    return rawKey;

  }

  /**
   * Use AES Decryption to decrypt byte[] message
   * 
   * @param key byte[] AES Key
   * @param encrypted byte[] encrypted message
   * @return byte[] the decrypted message
   */
  private static byte[] decryptAes(byte[] key, byte[] encrypted)
      throws java.security.InvalidKeyException,
      java.security.NoSuchAlgorithmException,
      javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException,
      javax.crypto.NoSuchPaddingException {
    // Get the KeySpec of the secret AES Key
    SecretKeySpec decryptionKey = new SecretKeySpec(key, "AES");
    // Create the AES Cipher
    Cipher cipher = Cipher.getInstance("AES");
    // Initialize the Cipher with AES KeySpec
    cipher.init(Cipher.DECRYPT_MODE, decryptionKey);

    return cipher.doFinal(encrypted);
  }

}
