/*
 * Checks the shared PropConf singleton against property files written to a temporary folder: line
 * parsing, .dir rewriting, later files overwriting earlier ones, charset choice, typed getters and
 * error messages. Each test starts from a cleared singleton.
 */
package com.obdera.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropConfTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PropConf conf;

	/**
	 * getInstance returns shared state, so without this clear one test's entries would leak into
	 * the next.
	 */
	@Before
	public void clear() throws Exception{
		conf = PropConf.getInstance();
		conf.clear();
	}

	/**
	 * Writes the text in the given charset to a fresh temp file and returns its path.
	 */
	private String write(String text, String encoding) throws Exception{
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes(Charset.forName(encoding)));
		return f.getPath();
	}

	/**
	 * Asserts the key is absent and returns the exception message.
	 */
	private String missing(String key) {
		return assertThrows(Exception.class, () -> conf.getStringValue(key)).getMessage();
	}

	@Test
	public void parsesLinesAndDirKeys() throws Exception{
		// Expects # and blank lines skipped, keys and values trimmed, a split at the first = only,
		// and .dir values given forward slashes and one trailing slash, so C:\a=b becomes C:/a=b/.
		conf.addProps(write("# skipped=1\n\n  name = 北 京  \nlog.dir=C:\\logs\\app\nout.dir = /tmp/x/ \nurl=http://h/?a=1&b=2\ndata.dir=C:\\a=b\n", "UTF-8"));
		assertEquals("北 京", conf.getStringValue("name"));
		assertEquals("C:/logs/app/", conf.getStringValue("log.dir"));
		assertEquals("/tmp/x/", conf.getStringValue("out.dir"));
		assertEquals("http://h/?a=1&b=2", conf.getStringValue("url"));
		assertEquals("C:/a=b/", conf.getStringValue("data.dir"));
		missing("# skipped");
	}

	@Test
	public void laterFileOverwrites() throws Exception{
		conf.addProps(write("a=1\nb=2\n", "UTF-8"));
		conf.addProps(write("a=3\n", "UTF-8"));
		assertEquals(3, conf.getIntValue("a"));
		assertEquals(2, conf.getIntValue("b"));
	}

	@Test
	public void readsGbk() throws Exception{
		// The file holds GBK bytes, so the charset argument must match for the characters to
		// decode.
		conf.addProps(write("city=北京\n", "GBK"), "GBK");
		assertEquals("北京", conf.getStringValue("city"));
	}

	@Test
	public void missingFileThrows() throws Exception{
		Exception e = assertThrows(Exception.class, () -> conf.addProps("no-such.properties"));
		assertEquals("can not found conf file:no-such.properties", e.getMessage());
	}

	@Test
	public void typedValues() throws Exception{
		// Expects 1, true, 0 and FALSE accepted, the last case-insensitively, and yes rejected.
		conf.addProps(write("t1=1\nf0=0\nt=true\nf=FALSE\nbad=yes\n", "UTF-8"));
		assertTrue(conf.getBooleanValue("t1"));
		assertFalse(conf.getBooleanValue("f0"));
		assertTrue(conf.getBooleanValue("t"));
		assertFalse(conf.getBooleanValue("f"));
		assertTrue(assertThrows(Exception.class, () -> conf.getBooleanValue("bad")).getMessage().contains("value=yes"));
		assertEquals("the specified property does not exist. key=missing", missing("missing"));

		conf.clear();
		missing("t1");
	}

	@Test
	public void mainReadsShippedConfig() throws Exception{
		PropConf.main(new String[0]);
		assertEquals("127.0.0.1", conf.getStringValue("local.ip"));
	}
}
