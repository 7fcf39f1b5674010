/*
 * Drives the gotaku quiz program end to end through its Swing windows. Each test writes a quiz
 * file to a temporary folder, starts the settings screen through main2, changes settings by
 * clicking controls and presses OK. It then reads the question label, the status label and the
 * five answer buttons. Clicks run on the event dispatch thread through invokeAndWait, while
 * waitFor polls from the test thread, because answer feedback, timers and question changes happen
 * later. Windows are looked up by title or type in Window.getWindows and disposed after each test;
 * two formats are covered, UTF-16 text blocks and the binary genre file built by write5TQ.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class gotakuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void disposeWindows() throws Exception {
		// Disposal runs on the event thread and is waited for. getWindows can still return
		// disposed windows, which is why window and splashText only accept showing ones.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void txtQuizCountsRightAndWrongAnswers() throws Exception {
		// The line starting with # is skipped, since the first question shown is 問題一, and each
		// empty string becomes the blank line that ends a block.
		File quiz = txtQuiz("# コメント", "問題一", "誤り1", "*正解1", "誤り2", "誤り3", "誤り4", "",
				"問題二", "正解2", "誤り5", "誤り6", "",
				"問題三", "正解3", "誤り7", "誤り8", "誤り9", "誤り10", "");
		gotaku g = startSettei(quiz);
		click(g.m_setteiFrame.buttonOk);

		assertEquals("問題一", g.m_mondaitext.getText());
		// Before any answer the rate is 0 right out of 0 answered, shown as 0%.
		assertEquals(" 1 問目 / 3 全問題数, 正答率=0%", g.m_lStatus.getText());
		click(button(g, "正解1"));
		waitFor(() -> "○".equals(splashText()));
		click(button(g, "誤り1")); // ○×表示中の二度目のクリックは受け付けない
		// A rate still at 100% proves the ignored wrong click did not count: 1 right out of 1.
		waitFor(() -> g.m_lStatus.getText().equals(" 2 問目 / 3 全問題数, 正答率=100%"));

		// 選択肢３つのブロックは " *******" で５つに埋められる
		assertEquals("問題二", g.m_mondaitext.getText());
		assertEquals(2, buttonTexts(g).stream().filter(" *******"::equals).count());
		click(button(g, "正解2"));
		waitFor(() -> g.m_lStatus.getText().equals(" 3 問目 / 3 全問題数, 正答率=100%"));

		// ＊のないブロックは一つ目が正解
		assertEquals("問題三", g.m_mondaitext.getText());
		click(button(g, "誤り7"));
		waitFor(() -> "×".equals(splashText()));
		// Two right out of three is 66.6…%, shown as 66, so the rate is cut rather than rounded.
		waitFor(() -> g.m_lStatus.getText().equals("【終了】 3 問目 / 3 全問題数, 正答率=66%"));
		// After a wrong answer the right choice is revealed with a leading *, even though the file
		// did not mark it.
		assertTrue(buttonTexts(g).contains("*正解3"));
		assertEquals(2, g.m_iSeikaiSu);
	}

	@Test
	public void soundPlaysTheSeikaiClipOnARightAnswer() throws Exception {
		gotaku g = startSettei(txtQuiz("問題", "正解", "誤り1", "誤り2", "誤り3", "誤り4", ""));
		// With sound effects on, pressing OK is expected to load both clips.
		click(g.m_setteiFrame.radioKoukaonYes);
		click(g.m_setteiFrame.buttonOk);
		assertNotNull(g.m_clipSeikai);
		assertNotNull(g.m_clipFuseikai);

		click(button(g, "正解"));
		// A frame position above zero means the right-answer clip has started, while the
		// wrong-answer clip must stay at frame 0.
		waitFor(() -> g.m_clipSeikai.getFramePosition() > 0);
		assertEquals(0, g.m_clipFuseikai.getFramePosition());
		waitFor(() -> g.m_lStatus.getText().startsWith("【終了】"));
	}

	@Test
	public void fontChooserSetsTheFontOfTheAnswerButtons() throws Exception {
		gotaku g = startSettei(txtQuiz("問題", "正解", "誤り1", "誤り2", "誤り3", "誤り4", ""));

		JDialog dialog = openFontDialog(g);
		find(dialog, JList.class).setSelectedValue("Monospaced", true);
		// In the dialog the style combo index equals the Font style constant, so index Font.BOLD
		// selects Bold.
		find(dialog, JComboBox.class).setSelectedIndex(Font.BOLD);
		find(dialog, JSpinner.class).setValue(30);
		click(dialogButton(dialog, "OptionPane.okButtonText"));
		// The settings label shows only family and size, not the style.
		waitFor(() -> g.m_setteiFrame.lblFont.getText().equals("Monospaced,30"));
		Font chosen = g.m_font;
		assertEquals(new Font("Monospaced", Font.BOLD, 30), chosen);

		// Cancel では何も変わらない
		dialog = openFontDialog(g);
		click(dialogButton(dialog, "OptionPane.cancelButtonText"));
		waitFor(() -> !isShowing("Font選択"));
		assertEquals("Monospaced,30", g.m_setteiFrame.lblFont.getText());
		// assertSame checks that Cancel left the very same Font object in place.
		assertSame(chosen, g.m_font);

		click(g.m_setteiFrame.buttonOk);
		for (JButton b : buttons(g)) {
			assertEquals(chosen, b.getFont());
		}
	}

	@Test
	public void gotakuFileGenresArePlayedDecoded() throws Exception {
		File quiz = tmp.newFile("quiz.5TQ");
		String[][] rekishi = { { "関ヶ原の戦いは何年", "1600年", "1192年", "1868年", "1543年", "1945年" } };
		String[][] aiu = { { "あいうえおの次は", "かきくけこ", "さしすせそ", "たちつてと", "なにぬねの", "はひふへほ" },
				{ "あさの反対は", "よる", "ひる", "ゆうがた", "あした", "きのう" } };
		write5TQ(quiz, new String[] { "歴史", "あいう" }, rekishi, aiu);

		gotaku g = startSettei(quiz);
		click(g.m_setteiFrame.buttonOk);
		JFrame genre = (JFrame) window("ジャンル選択");
		List<String> names = new ArrayList<String>();
		for (JButton b : findAll(genre, JButton.class)) {
			names.add(b.getText());
		}
		// The header always has eight genre slots, and unused ones show an empty name with 0
		// questions. The last button totals the genres: 1 + 2 = 3.
		assertEquals(Arrays.asList("歴史( 1 問)", "あいう( 2 問)", "( 0 問)", "( 0 問)", "( 0 問)", "( 0 問)",
				"( 0 問)", "( 0 問)", "全ジャンル( 3 問)"), names);

		click(genreButton(genre, "あいう"));
		assertFalse(genre.isVisible());
		// trim is needed because the fixed-width fields are padded with spaces.
		assertEquals(aiu[0][0], g.m_mondaitext.getText().trim());
		click(button(g, aiu[0][1]));
		waitFor(() -> g.m_lStatus.getText().equals(" 2 問目 / 2 全問題数, 正答率=100%"));
		assertEquals(aiu[1][0], g.m_mondaitext.getText().trim());
		// The sixth field of the second question is shown, so all six fields of a block were read.
		assertNotNull(button(g, aiu[1][5]));
		// Disposing here lets the second run's lookups by title find only its own windows.
		disposeWindows();

		gotaku all = startSettei(quiz);
		click(all.m_setteiFrame.buttonOk);
		click(genreButton((JFrame) window("ジャンル選択"), "全ジャンル"));
		assertEquals(rekishi[0][0], all.m_mondaitext.getText().trim());
		assertEquals(" 1 問目 / 3 全問題数, 正答率=0%", all.m_lStatus.getText());
		// With all genres, questions follow file order, so index 2 is the second あいう question.
		assertEquals(aiu[1][0], ((String) ((Vector<?>) all.m_vvMondaiKotae.get(2)).get(0)).trim());
	}

	@Test
	public void timerModeCountsAnUnansweredQuestionWrongAndMovesOn() throws Exception {
		gotaku g = startSettei(txtQuiz("問題一", "正解1", "誤り1", "誤り2", "誤り3", "誤り4", "",
				"問題二", "正解2", "誤り5", "誤り6", "誤り7", "誤り8", ""));
		click(g.m_setteiFrame.radioJikanSeigenYes);
		// The text field is a Swing component, so it is set on the event thread.
		SwingUtilities.invokeAndWait(() -> g.m_setteiFrame.txtJikanSeigen.setText("1"));
		click(g.m_setteiFrame.buttonOk);

		waitFor(() -> g.m_lTimer.getText().startsWith("残り時間"));
		// When time runs out, the right answer is revealed with a * and the question counts as
		// wrong, so the rate stays 0%.
		waitFor(() -> buttonTexts(g).contains("*正解1"));
		click(button(g, "*正解1")); // 時間切れの表示中のクリックは受け付けない
		waitFor(() -> g.m_lStatus.getText().equals(" 2 問目 / 2 全問題数, 正答率=0%"));
		assertEquals("問題二", g.m_mondaitext.getText());
		waitFor(() -> g.m_lStatus.getText().equals("【終了】 2 問目 / 2 全問題数, 正答率=0%"));
	}

	@Test
	public void randomOrderAndGotakuColours() throws Exception {
		List<String> lines = new ArrayList<String>();
		List<String> questions = new ArrayList<String>();
		// Only the question text differs between blocks, so the played order can be read from
		// element 0 of each stored question.
		for (int ii = 0; ii < 10; ii++) {
			questions.add("問題" + ii);
			lines.addAll(Arrays.asList("問題" + ii, "正解", "誤り1", "誤り2", "誤り3", "誤り4", ""));
		}
		gotaku g = startSettei(txtQuiz(lines.toArray(new String[0])));
		click(g.m_setteiFrame.radioRandomYes);
		click(g.m_setteiFrame.radioColorGotaku);
		click(g.m_setteiFrame.buttonOk);

		List<String> played = new ArrayList<String>();
		for (Object o : g.m_vvMondaiKotae) {
			played.add((String) ((Vector<?>) o).get(0));
		}
		// With 10 questions the chance that shuffling keeps file order is 1 in 10! = 3,628,800.
		assertNotEquals(questions, played);
		// The single-digit names 問題0…問題9 sort back into file order.
		assertEquals(questions, played.stream().sorted().collect(java.util.stream.Collectors.toList()));
		assertEquals(played.get(0), g.m_mondaitext.getText());

		for (JButton b : buttons(g)) {
			assertEquals(g.m_backColor, b.getBackground());
			assertEquals(g.m_foreColor, b.getForeground());
		}
		assertEquals(g.m_backColor, g.m_mondaitext.getBackground());
		assertEquals(g.m_foreColor, g.m_mondaitext.getForeground());
	}

	// main と同じつなぎ方で main2 にファイルを渡し、設定画面を出す
	private gotaku startSettei(File quiz) {
		gotaku g = new gotaku();
		g.m_frame = g;
		g.main2(new String[] { quiz.getPath() });
		return g;
	}

	private File txtQuiz(String... lines) throws Exception {
		File f = tmp.newFile("quiz.txt");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// getBytes("UTF-16") writes a byte order mark first. Every line, the last included,
			// ends with \n.
			out.write((String.join("\n", lines) + "\n").getBytes("UTF-16"));
		}
		return f;
	}

	// gotakuFileRead が読む形式: 256バイトおきに8ジャンルのヘッダ、続いて問題ごとに256バイトのブロック
	private static void write5TQ(File f, String[] genres, String[][]... mondai) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header holds 8 genres × 256 bytes = 2048 bytes.
		byte[] head = new byte[2048];
		for (int ii = 0; ii < genres.length; ii++) {
			// The genre name takes the first 16 bytes of its slot as space-padded Shift_JIS.
			System.arraycopy(sjis(genres[ii], 16), 0, head, ii * 256, 16);
			// The question count is stored low byte first at offsets 18 and 19, so 2 questions
			// give bytes 2, 0.
			head[ii * 256 + 18] = (byte) mondai[ii].length;
			head[ii * 256 + 19] = (byte) (mondai[ii].length >> 8);
		}
		out.write(head);
		for (String[][] genre : mondai) {
			for (String[] q : genre) {
				// Each question is 116 bytes of question plus 5 × 28 bytes of choices, which makes
				// a 256-byte block.
				for (int ii = 0; ii < 6; ii++) {
					for (byte b : sjis(q[ii], ii == 0 ? 116 : 28)) {
						// Every byte except a space is XORed with 0x80, so padding stays 0x20.
						// write keeps only the low 8 bits of the int.
						out.write(b == 0x20 ? b : b ^ 0x80);
					}
				}
			}
		}
		try (FileOutputStream fo = new FileOutputStream(f)) {
			out.writeTo(fo);
		}
	}

	private static byte[] sjis(String s, int len) throws Exception {
		byte[] text = s.getBytes("Shift_JIS");
		// The text must fit in len bytes. A longer one makes the fill start past len and throw.
		byte[] b = Arrays.copyOf(text, len);
		Arrays.fill(b, text.length, len, (byte) 0x20);
		return b;
	}

	private static JDialog openFontDialog(gotaku g) throws Exception {
		// The font dialog is modal, so invokeAndWait would block until it closed. invokeLater
		// returns at once, and the test then polls for the dialog.
		SwingUtilities.invokeLater(g.m_setteiFrame.buttonFont::doClick);
		waitFor(() -> isShowing("Font選択"));
		return (JDialog) window("Font選択");
	}

	private static JButton dialogButton(JDialog dialog, String uiKey) {
		for (JButton b : findAll(dialog, JButton.class)) {
			// Buttons are matched by the look and feel's own OK and Cancel text, so the lookup
			// works in any locale.
			if (b.getText().equals(UIManager.getString(uiKey))) {
				return b;
			}
		}
		throw new AssertionError("no button " + uiKey);
	}

	private static JButton genreButton(JFrame genre, String prefix) {
		for (JButton b : findAll(genre, JButton.class)) {
			// Genre button text is the name followed by the count, so a prefix match is used, and
			// the first match in component order wins.
			if (b.getText().startsWith(prefix)) {
				return b;
			}
		}
		throw new AssertionError("no genre " + prefix);
	}

	private static JButton[] buttons(gotaku g) {
		return new JButton[] { g.m_button1, g.m_button2, g.m_button3, g.m_button4, g.m_button5 };
	}

	private static List<String> buttonTexts(gotaku g) {
		List<String> texts = new ArrayList<String>();
		for (JButton b : buttons(g)) {
			texts.add(b.getText());
		}
		return texts;
	}

	private static JButton button(gotaku g, String text) {
		for (JButton b : buttons(g)) {
			// trim drops padding around choice texts. A revealed right answer keeps its *, so it
			// must be looked up as *text.
			if (b.getText().trim().equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no answer " + text + " in " + buttonTexts(g));
	}

	// ○×を出している JWindow のラベル
	private static String splashText() {
		// Returns the label of the first showing JWindow, or null while no ○ or × is on screen.
		for (Window w : Window.getWindows()) {
			if (w instanceof JWindow && w.isShowing()) {
				return find((JWindow) w, JLabel.class).getText();
			}
		}
		return null;
	}

	private static Window window(String title) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && ((w instanceof JFrame && title.equals(((JFrame) w).getTitle()))
					|| (w instanceof JDialog && title.equals(((JDialog) w).getTitle())))) {
				return w;
			}
		}
		return null;
	}

	private static boolean isShowing(String title) {
		return window(title) != null;
	}

	private static <T> T find(Container c, Class<T> type) {
		// Throws IndexOutOfBoundsException when nothing of that type is found.
		return findAll(c, type).get(0);
	}

	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The search is depth-first, parent before children and in component order, and that order
		// fixes the genre name list and which button a lookup returns.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	private static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Gives up after 20 seconds through a failed assertion, checking every 20 ms. The
		// condition is read from the test thread, not the event thread.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
