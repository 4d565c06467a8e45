/*
 * Console front end for EntryptDecrypt. It first loops until the user chooses to generate a key,
 * use the existing key file, or quit. It then repeatedly reads an operation and a line of text and
 * prints the encrypted or decrypted result until "0" is entered. Exceptions from encrypt or
 * decrypt are not caught and end the program.
 */
package com.ralvalor.encrypt.core;

import java.io.FileNotFoundException;
import java.util.Scanner;

public class EntryptDecryptMain {

	public static void main(String[] args) throws Exception {
    	Scanner sc = new Scanner(System.in);
    	System.out.println("是否生成新密钥（Y生成，N使用已有密钥，0退出）:");
    	String generateKeyFlag = sc.nextLine();
    	for (;;) {
    		// Any answer starting with y or Y counts as yes, e.g. "yes".
    		if (generateKeyFlag.toUpperCase().startsWith("Y")) {
    			EntryptDecrypt.generateKey();
    			System.out.println("密钥已经生成");
    			break;
    		}
    		// Answers starting with neither Y nor N either exit (a trimmed "0") or re-prompt.
    		if (!generateKeyFlag.toUpperCase().startsWith("N")) {
    			if (generateKeyFlag.trim().equals("0")) {
    				System.exit(0);
    			}
    			System.out.println("是否生成新密钥（Y生成，N使用已有密钥，0退出）:");
    			generateKeyFlag = sc.nextLine();
    			continue;
    		}
    		try {
    			// For an absent file hasKey throws rather than returning false, so that case is
    			// reported by the first catch.
    			if (!EntryptDecrypt.hasKey()) {
    				System.out.println("密钥文件不存在");
    				System.exit(0);
    			}
    			break;
    		} catch (FileNotFoundException e) {
    			System.out.println("密钥文件不存在，" + e.getMessage());
				System.exit(0);
			} catch (Exception e) {
    			System.out.println("密钥文件错误，" + e.getMessage());    			
    			System.exit(0);
    		}
    	}
    	System.out.println("请选择操作（0退出，1加密，2解密）:");
    	String encryptDecrypt = sc.nextLine();
    	// The exit test uses the untrimmed input while the choices are trimmed, so " 0" matches
    	// nothing and just re-prompts.
    	while(!"0".equals(encryptDecrypt)) {
    		if ("1".equals(encryptDecrypt.trim())) {
    			System.out.println("请输入需要加密的明文:");
    			String password = sc.nextLine();
    			String encrypt = EntryptDecrypt.encrypt(password);
    			System.out.println("加密后的密文:");
    			System.out.println(encrypt);
    		} else if ("2".equals(encryptDecrypt.trim())) {
    			System.out.println("请输入需要解密的密文:");
    			String password = sc.nextLine();
    			String decrypt = EntryptDecrypt.decrypt(password);
    			System.out.println("解密后的明文:");
    			System.out.println(decrypt);
    		}
    		System.out.println("请选择操作（0退出，1加密，2解密）:");
    		encryptDecrypt = sc.nextLine();
    	}   
    	sc.close();
    	System.exit(0);
	}
	
}
