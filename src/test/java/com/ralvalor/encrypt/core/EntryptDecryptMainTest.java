/*
 * Runs EntryptDecryptMain in a child JVM and drives its console dialogue through piped stdin,
 * checking the captured output. The first test deletes the key file and checks that choosing N
 * then reports it missing. It then generates a key and encrypts, and in a fresh process reuses
 * that key from disk to decrypt. The second test checks where the key file lands when a directory
 * with a space comes first on the classpath.
 */
package com.ralvalor.encrypt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.util.Scanner;

import org.junit.Test;

public class EntryptDecryptMainTest {

	private static final String PROMPT = "是否生成新密钥（Y生成，N使用已有密钥，0退出）:";

	private static final String CP = System.getProperty("java.class.path");

	@Test
	public void generateThenKeepKey() throws Exception {
		new File(EntryptDecrypt.getFilePath("xdja_private.key")).delete();
		assertTrue(run(CP, "N\n").contains("密钥文件不存在"));

		String out = run(CP, "x\nY\n1\nsecret\n0\n");
		// Splitting with limit -1 keeps trailing empty parts, so 3 parts means the prompt appeared
		// exactly twice: the unrecognised "x" must cause one re-prompt.
		assertEquals(3, out.split(PROMPT, -1).length);
		// The ciphertext is the first whitespace-free token after the label, even if it follows on
		// the next line.
		String cipher = out.split("加密后的密文:\\s+")[1].split("\\s")[0];

		// A new process answers N, so decryption can only succeed if the key saved by the previous
		// run is read back.
		out = run(CP, "N\n2\n" + cipher + "\n0\n");
		assertTrue(out, out.contains("解密后的明文:" + System.lineSeparator() + "secret"));
	}

	@Test
	public void keyInClasspathRootWithSpace() throws Exception {
		File root = new File("target/key root").getAbsoluteFile();
		root.mkdirs();
		new File(root, "xdja_private.key").delete();
		// Prepending the directory makes it the first classpath entry; the test expects the
		// generated key file to appear there.
		String out = run(root + File.pathSeparator + CP, "Y\n1\nsecret\n0\n");
		assertTrue(out, out.contains("加密后的密文:"));
		assertTrue(new File(root, "xdja_private.key").isFile());
	}

	private static String run(String classPath, String input) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
				"-cp", classPath, EntryptDecryptMain.class.getName())
				.redirectErrorStream(true).start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes("UTF-8"));
		// Closing stdin gives the child end of input once the scripted answers run out.
		in.close();
		// The "\\A" delimiter makes next() return the whole stream; reading it before waitFor
		// keeps the child from stalling on a full output pipe.
		String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		p.waitFor();
		return out;
	}
}
