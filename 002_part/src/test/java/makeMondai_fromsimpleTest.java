/*
 * Runs makeMondai_fromsimple, which turns "question,answer" lines into the five-choice UTF-16 quiz
 * text, and checks the result block by block. The output starts with three lines the tests skip,
 * then one block per question: the question, its answer, other questions' answers as wrong
 * choices, and a blank line. The error cases run the tool in a separate JVM because it ends the
 * process.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class makeMondai_fromsimpleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachQuestionGetsItsAnswerAndFourOthers() throws Exception {
		// The comment line and blank line yield no block, so six questions give 6 × 7 = 42 lines.
		File in = simple("# コメント", "日本の首都,東京", "フランスの首都,パリ", "イギリスの首都,ロンドン", "",
				"ドイツの首都,ベルリン", "イタリアの首都,ローマ", "スペインの首都,マドリード");
		File out = new File(tmp.getRoot(), "out.txt");
		makeMondai_fromsimple.main(new String[] { in.getPath(), out.getPath() });

		List<String> answers = Arrays.asList("東京", "パリ", "ロンドン", "ベルリン", "ローマ", "マドリード");
		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_16);
		List<String> blocks = lines.subList(3, lines.size());
		assertEquals(6 * 7, blocks.size());
		for (int ii = 0; ii < 6; ii++) {
			List<String> block = blocks.subList(ii * 7, ii * 7 + 7);
			assertEquals(answers.get(ii), block.get(1));
			Set<String> others = new HashSet<String>(block.subList(2, 6));
			// A set of size 4 shows the four wrong choices are distinct.
			assertEquals(4, others.size());
			assertFalse(others.contains(block.get(1)));
			assertTrue(answers.containsAll(others));
			assertEquals("", block.get(6));
		}
	}

	@Test
	public void fewerThanFiveAnswersGiveFewerWrongChoices() throws Exception {
		File in = simple("日本の首都,東京", "フランスの首都,パリ", "イギリスの首都,ロンドン");
		File out = new File(tmp.getRoot(), "out.txt");
		makeMondai_fromsimple.main(new String[] { in.getPath(), out.getPath() });

		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_16);
		// With three questions each gets only the other two answers, so a block is 5 lines and the
		// file has 3 + 3 × 5 = 18.
		assertEquals(Arrays.asList("日本の首都", "東京"), lines.subList(3, 5));
		assertEquals(new HashSet<String>(Arrays.asList("パリ", "ロンドン")), new HashSet<String>(lines.subList(5, 7)));
		assertEquals("", lines.get(7));
		assertEquals(3 + 3 * 5, lines.size());
	}

	@Test
	public void wrongArgumentsAndMissingCommaExitWithAnError() throws Exception {
		assertEquals("Usage: makeMondai_fromsimple inputfile outputfile", runChild("only-one-argument"));
		File in = simple("日本の首都,東京", "カンマなし");
		// A line without a comma stops the tool with a message naming that line.
		assertEquals("err...comma not found: カンマなし", runChild(in.getPath(), tmp.getRoot() + "/out.txt"));
	}

	private File simple(String... lines) throws Exception {
		File f = tmp.newFile("simple.txt");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write((String.join("\n", lines) + "\n").getBytes("UTF-16"));
		}
		return f;
	}

	// System.exit を呼ぶので別の JVM で動かし、終了コード 1 と出力の一行目を確かめる
	private static String runChild(String... args) throws Exception {
		// The classpath comes from where the class was loaded, so the child JVM finds the same
		// compiled class.
		String classes = new File(makeMondai_fromsimple.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Dsun.stdout.encoding=UTF-8", "-cp", classes, "makeMondai_fromsimple");
		pb.command().addAll(Arrays.asList(args));
		// Merging stderr into stdout catches the message on either stream.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		// All output is read before waitFor, so the child cannot stall on a full pipe.
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, p.waitFor());
		return output.split("\n")[0];
	}
}
