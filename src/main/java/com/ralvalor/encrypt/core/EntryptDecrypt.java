/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key comes from a file
 * that generateKey writes under the classpath root, or under the working directory when that root
 * can't be found. encrypt and decrypt each reload the key from that file on every call, so
 * generateKey must run once before either is used. Running it again replaces the key, and earlier
 * ciphertexts no longer decrypt to their plaintext. Plaintext is taken as UTF-8 and ciphertext is
 * carried as Base64 text.
 */
package com.ralvalor.encrypt.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 字符串加解密算法
 */
public class EntryptDecrypt {
	
	
	/**
	 * Bare file name; getFilePath turns it into the location that every read and write of the key
	 * uses.
	 */
	private static final String PRIVATE_KEY = "xdja_private.key";

	//算法名称
	private static final String ALGORITHM = "AES";
	
	// 初始化向量
	private static final String ivParameter = "0102030405060708";

    // 加密模式
	private static final String AES = "AES/CBC/PKCS5Padding";

	//加解密统一使用的编码方式
	private static final String ENCODINGFORMAT = "UTF-8";


	/**
	 * Returns true when the key file exists and deserialises to a non-null object. An absent file
	 * throws FileNotFoundException instead of returning false, and a damaged file throws from
	 * readSecretKey, so callers must handle both.
	 */
	public static boolean hasKey() throws Exception {
    	File file = new File(getFilePath(PRIVATE_KEY));
    	if (file.exists() && file.isFile()) {
    		return readSecretKey(PRIVATE_KEY, false) != null;
    	}
    	throw new FileNotFoundException("密钥文件[" + PRIVATE_KEY + "]不存在");
	}

	/**
	 * 产生密钥，并写到类路径根目录（无法获取时为当前目录）
	 * 
	 * @throws Exception 异常
	 */
	public static void generateKey() throws Exception {
        SecretKey key = KeyGenerator.getInstance(ALGORITHM).generateKey();
        // Overwrites any existing key file.
        writeSecretKey(PRIVATE_KEY, key, false);
    }
	
	/**
	 * 加密
	 * 
	 * @param encryptStr 需要加密的字符串
	 * @return 加密后的密文
	 * @throws Exception
	 */
    public static String encrypt(String encryptStr) throws Exception{
        Cipher cipher = Cipher.getInstance(AES);
        SecretKey secretKey = readSecretKey(PRIVATE_KEY, false);
        // The same constant string gives the same IV in encrypt and decrypt, which is what lets
        // decrypt reverse encrypt. AES-CBC requires this IV to be 16 bytes.
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // PKCS5 padding always adds at least one byte and rounds up to a 16-byte multiple. For
        // example, 5 UTF-8 bytes become 16 bytes of ciphertext (24 Base64 characters), and 16
        // bytes become 32.
        byte[] encrypted = cipher.doFinal(encryptStr.getBytes(ENCODINGFORMAT));
        
        return Base64.getEncoder().encodeToString(encrypted);
    }
    /**
     * 解密 
     * 
     * @param decryptStr 需要解密的密文
     * @return 解密后的明文
     * @throws Exception 异常
     */
    public static String decrypt(String decryptStr) throws Exception {
    	SecretKey key = readSecretKey(PRIVATE_KEY, false);
        
        Cipher cipher = Cipher.getInstance(AES);
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped ciphertext still decodes, as does encrypt's unwrapped output.
        byte[] encrypted = Base64.getMimeDecoder().decode(decryptStr);  
        // A wrong key or altered ciphertext usually fails here with a padding exception.
        byte[] original = cipher.doFinal(encrypted);
        return new String(original, ENCODINGFORMAT);
    }
    
    public static String getFilePath(String path) throws Exception {
    	// Asks the class loader for its root resource; when it gives none, the bare name is
    	// returned and resolves against the working directory.
    	URL resource = EntryptDecrypt.class.getClassLoader().getResource("");
		if (resource != null) {
			// toURI().getPath() decodes escapes such as %20 and keeps the trailing slash, so the
			// name is appended directly, e.g. "/app/classes/" plus the file name.
			return resource.toURI().getPath() + path;
		}
		return path;
    }
    
    /**
	 * 读取文件里的内容
	 * 
	 * @param path 文件路径
	 * @return byte[] 文件内容
	 * @throws Exception 异常
	 */
	private static byte[] readFile(String path) throws Exception {
		// 获取文件路径
		path = getFilePath(path);
		FileInputStream cntInput = new FileInputStream(path);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int b = -1;
		// Copies one byte per read call until -1 signals end of file.
		while((b=cntInput.read())!=-1){
			baos.write(b);
		}
		cntInput.close();
		byte[] contents = baos.toByteArray();
		baos.close();
		return contents;
	}
    
    /**
	 * 密钥读取
	 * 
	 * @param path
	 *            密钥文件路径
	 * @param encoded
	 *            密钥是否是编码过
	 * @return 密钥
	 * @throws Exception
	 *             异常
	 */
	private static SecretKey readSecretKey(String path, boolean encoded)
			throws Exception {
		String tempPath = getFilePath(path);
		if (encoded) {
			byte[] keyData = readFile(tempPath);
			KeySpec keySpec = new DESKeySpec(keyData);
			return SecretKeyFactory.getInstance(ALGORITHM)
					.generateSecret(keySpec);
		}

		// 读取原来的密钥
		try (FileInputStream fis = new FileInputStream(tempPath);
				ObjectInputStream bis = new ObjectInputStream(fis)) {
			// A file holding some other serialised type fails this cast with ClassCastException.
			return (SecretKey) bis.readObject();
		}
	}

	/**
	 * 密钥储存
	 * 
	 * @param path
	 *            密钥储存路径
	 * @param secretKey
	 *            密钥
	 * @param encoded
	 *            是否储存成byte形式
	 * @throws Exception
	 *             异常
	 */
	private static void writeSecretKey(String path, SecretKey secretKey,
			boolean encoded) throws Exception {
		// 获取文件路径
		path = getFilePath(path);
		// Creates the file, or truncates it if it already exists.
		try (FileOutputStream fos = new FileOutputStream(path)) {
			if (encoded) {
				// 写入文件
				fos.write(secretKey.getEncoded());
			} else {
				// The serialised object form is what readSecretKey's non-encoded branch reads
				// back. Closing oos flushes its header and the object before fos is closed.
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(secretKey);
				oos.close();
			}
		}
	}
	
	/**
	 * Generates a new key, replacing any existing one, round-trips a string, then prints the
	 * result and the resolved key file location.
	 */
	public static void main(String[] args) throws Exception{  
		generateKey();
		String en = encrypt("");
		String de = decrypt(en);
		System.out.println(de);
		String path = getFilePath(PRIVATE_KEY);
		System.out.println(path);
    }
}
