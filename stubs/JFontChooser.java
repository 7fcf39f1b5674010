// JFontChooser の代わり（スタブ）
// サードパーティ製 JFontChooser の代わりに置いた小さな実装。gotaku の SetteiWin が使う
// new JFontChooser() と showDialog(Component, String) だけを持つ。

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JFontChooser {

	/**
	 * フォント名・スタイル・サイズを選ぶモーダルダイアログを出す。
	 * OKなら選ばれたFont、Cancelや閉じたときはnullを返す。
	 */
	public Font showDialog(Component parent, String title) {
		JList<String> listFamily = new JList<String>(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		listFamily.setSelectedIndex(0);
		// 並びは Font.PLAIN(0), Font.BOLD(1), Font.ITALIC(2) の順
		JComboBox<String> comboStyle = new JComboBox<String>(new String[] { "Plain", "Bold", "Italic" });
		JSpinner spinnerSize = new JSpinner(new SpinnerNumberModel(24, 4, 200, 1));

		JPanel jpStyleSize = new JPanel();
		jpStyleSize.setLayout(new GridLayout(1, 2));
		jpStyleSize.add(comboStyle);
		jpStyleSize.add(spinnerSize);

		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(new JScrollPane(listFamily), BorderLayout.CENTER);
		jp.add(jpStyleSize, BorderLayout.SOUTH);

		int ret = JOptionPane.showConfirmDialog(parent, jp, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (ret != JOptionPane.OK_OPTION) {
			return null;
		}
		return new Font(listFamily.getSelectedValue(), comboStyle.getSelectedIndex(),
				((Integer) spinnerSize.getValue()).intValue());
	}
}
