/*
 * Runs a five-choice quiz in Swing: a settings window collects options, then questions are loaded
 * from either a UTF-16 text file of six-line blocks or a binary 5TQ file whose genre is picked in
 * a second window. Both loaders put the questions in m_vvMondaiKotae, each entry a Vector holding
 * the question followed by five answers. mondaiDisplay shows the entry at m_iVectorIndex with its
 * answers shuffled and stores the correct button in m_iSeikai. An answer button, or the timer
 * thread running out, records the choice in m_iButtonSelected and starts MaruBatuRunnable, which
 * shows ○ or × for two seconds, updates the score and moves on or ends. The event thread, the
 * timer thread and the result thread all read and write these outer fields, and calls must go
 * main, main2, the settings OK button, then main3, since main3 depends on the flags and font
 * chosen there.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.EtchedBorder;

// ごたく
// メイン処理

public class gotaku extends JFrame {

	/**
	 * Shared by the answer buttons, labels, question area and genre buttons; the settings window
	 * can replace it before main3 applies it again.
	 */
	Font m_font = new Font("MS GOTHIC",Font.PLAIN,24);

	/**
	 * Background and foreground pair applied only when the settings choose the ごたく color scheme
	 * (m_bIsColorIsGotaku).
	 */
	Color m_backColor  = new Color(0x00, 0x00, 0xaa);
	Color m_foreColor  = new Color(0xff, 0xff, 0xff);

	/**
	 * Defaults shown preselected in the settings window; its OK button overwrites all five of
	 * these from the radio buttons and the seconds field.
	 */
	public boolean m_bIsMondaiRandom = false;
	public boolean m_bIsTimerMode    = false;
	public int     m_iJikanSeigenInit = 10;
	public boolean m_bIsColorIsGotaku = false;
	public boolean m_bIsSound = false;

	/**
	 * Path from the command line or the file chooser; main3 checks it for a .txt/.TXT or .5TQ
	 * substring to pick the loader.
	 */
	public String    m_sInputFile;

	/**
	 * Buttons 1 to 5 show the shuffled answers; their positions are the values 1 to 5 used in
	 * m_iSeikai and m_iButtonSelected.
	 */
	public JButton    m_button1;
	public JButton    m_button2;
	public JButton    m_button3;
	public JButton    m_button4;
	public JButton    m_button5;
	public JTextArea    m_mondaitext;
	public JLabel       m_lTimer;
	public JLabel       m_lStatus;

	/**
	 * Also filled from the chosen 5TQ genre; in each element the question is at index 0 and the
	 * answers are at 1 to 5.
	 */
	public Vector       m_vvMondaiKotae;//全Txt問題を保持するVector( 各要素はVector)
	public int          m_iSeikai = 0; //正解ボタンがある位置　1,2,3,4,5 のいずれか
	/**
	 * -1 means waiting for an answer, 0 means the time ran out, and 1 to 5 is the pressed button;
	 * the listeners ignore clicks unless it is -1.
	 */
	public int          m_iButtonSelected = -1; //ユーザが選択したボタン
	/**
	 * Once incremented after an answer it also equals the number of questions finished, which is
	 * why the status percentage divides by it.
	 */
	public int          m_iVectorIndex = -1; //いま解答中のベクターの要素番号
	/**
	 * Number of correct answers so far; only MaruBatuRunnable increments it.
	 */
	public int          m_iSeikaiSu = 0;

	/**
	 * Set to this same instance in main; main3 styles and shows it, and the ○/× window is owned by
	 * it.
	 */
	public gotaku       m_frame;
	public SetteiWin    m_setteiFrame;

	/**
	 * Hold the ○/× window from createSplashScreen until hideSplash clears them, so only one pair
	 * exists at a time.
	 */
	private JWindow     splashScreen; //splash
	private JLabel      splashLabel;

	/**
	 * Seconds left for the current question; it takes the default 10 at construction and is
	 * refilled from m_iJikanSeigenInit after each answer or timeout.
	 */
	public int          m_iNokoriJikan  = m_iJikanSeigenInit;
	/**
	 * The listeners stop this thread and set the field to null, and MaruBatuRunnable starts a
	 * fresh timer only when it finds null.
	 */
	public Thread       m_timerthread;
	/**
	 * Set after the last question; from then on the answer buttons do nothing.
	 */
	public boolean      m_bIsEnd = false;

	public Vector       m_vv5TQmondaiKotae1; //ジャンル1の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae2; //ジャンル2の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae3; //ジャンル3の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae4; //ジャンル4の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae5; //ジャンル5の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae6; //ジャンル6の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae7; //ジャンル7の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotae8; //ジャンル8の問題を保持するVector( 各要素はVector)
	public Vector       m_vv5TQmondaiKotaeAll; //全ジャンルの問題を保持するVector( 各要素はVector)
	/**
	 * Question counts per genre, read from the 5TQ header; m_i5TQmondaisuAll is their sum.
	 */
	public int          m_i5TQmondaisu1;
	public int          m_i5TQmondaisu2;
	public int          m_i5TQmondaisu3;
	public int          m_i5TQmondaisu4;
	public int          m_i5TQmondaisu5;
	public int          m_i5TQmondaisu6;
	public int          m_i5TQmondaisu7;
	public int          m_i5TQmondaisu8;
	public int          m_i5TQmondaisuAll;
    /**
     * Genre names decoded from the header; the genre window trims them before showing them.
     */
    public String    m_s5TQgenre1 = "";
    public String    m_s5TQgenre2 = "";
    public String    m_s5TQgenre3 = "";
    public String    m_s5TQgenre4 = "";
    public String    m_s5TQgenre5 = "";
    public String    m_s5TQgenre6 = "";
    public String    m_s5TQgenre7 = "";
    public String    m_s5TQgenre8 = "";

    /**
     * 正解効果音
     */
    public Clip       m_clipSeikai ;

    /**
     * 不正解効果音
     */
    public Clip       m_clipFuseikai ;

	/**
	 * The instance serves as its own m_frame, and main2 opens the settings window; the quiz goes
	 * on from that window's OK button.
	 */
	public static void main(String[] args)  {
		gotaku lgotaku = new gotaku();
		lgotaku.m_frame = lgotaku;

		lgotaku.main2( args );
	}


	/**
	 * Chooses the input file and shows the settings window, then returns; nothing further happens
	 * until the settings OK handler calls main3.
	 */
	public void main2(String[] args)  {

		//引数がないときJFileChooser表示
		if( args.length == 0 ) {
			// With no argument a file chooser asks for the file, and cancelling exits with status
			// 1.
			JFileChooser chooser = new JFileChooser();
			int returnVal = chooser.showOpenDialog(null);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				System.out.println("Opening file: " + file);
				m_sInputFile = file.toString();
			} else {
				System.out.println("Open command cancelled by user.");
				System.exit(1);
			}
		}else {
			// Only the first argument is used as the path.
			m_sInputFile = args[0];
		}

 		//最初に設定画面を出す
		m_setteiFrame = new SetteiWin();

		// デフォルトLook and Featureの設定
		try {
			// The system look and feel is set after the settings window has been built, so
			// updateComponentTreeUI below restyles its existing components.
			javax.swing.UIManager
					.setLookAndFeel(javax.swing.UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		javax.swing.SwingUtilities.updateComponentTreeUI(m_setteiFrame);

		//ランダム・時間制限選択などのwindowサイズ（ここで出す値）
		m_setteiFrame.setBounds(10, 10,420,240);

		m_setteiFrame.setTitle("設定");
		m_setteiFrame.setVisible(true);
	}

	/**
	 * Runs on the event thread from the settings OK handler: loads the sound clips, restyles and
	 * shows the quiz frame, then loads the file and either starts the quiz (.txt) or opens the
	 * genre window (.5TQ).
	 */
	public void main3()  {

		// Clips are loaded from the class path only when sound is on; createClip returns null on
		// failure, which is why the players check for null before use.
		if( m_bIsSound){
			InputStream is = this.getClass().getClassLoader().getResourceAsStream( "seikai.wav" ) ;
			InputStream bis = new BufferedInputStream( is ) ;
			m_clipSeikai = createClip(bis);

			InputStream is2 = this.getClass().getClassLoader().getResourceAsStream( "fuseikai.wav" ) ;
			InputStream bis2 = new BufferedInputStream( is2 ) ;
			m_clipFuseikai = createClip(bis2);
		}


		// デフォルトLook and Featureの設定
		try {
			javax.swing.UIManager
					.setLookAndFeel(javax.swing.UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The frame was built in the constructor under the earlier look and feel, so its component
		// tree is updated to the one just set.
		javax.swing.SwingUtilities.updateComponentTreeUI(m_frame);

		// The constructor ran before any settings were chosen, so the colors and the possibly
		// changed font are applied again here.
		if( m_bIsColorIsGotaku ) {
			m_button1.setBackground( m_backColor );
			m_button1.setForeground( m_foreColor );
			m_button2.setBackground( m_backColor );
			m_button2.setForeground( m_foreColor );
			m_button3.setBackground( m_backColor );
			m_button3.setForeground( m_foreColor );
			m_button4.setBackground( m_backColor );
			m_button4.setForeground( m_foreColor );
			m_button5.setBackground( m_backColor );
			m_button5.setForeground( m_foreColor );

			m_lStatus.setOpaque( true );
			m_lStatus.setBackground( m_backColor );
			m_lStatus.setForeground( m_foreColor );
			m_lTimer.setOpaque( true );
			m_lTimer.setBackground( m_backColor );
			m_lTimer.setForeground( m_foreColor );

			m_mondaitext.setBackground( m_backColor );
			m_mondaitext.setForeground( m_foreColor );
		}

		m_button1.setFont( m_font );
		m_button2.setFont( m_font );
		m_button3.setFont( m_font );
		m_button4.setFont( m_font );
		m_button5.setFont( m_font );

		m_lStatus.setFont( m_font );
		m_lTimer.setFont( m_font );
		m_mondaitext.setFont( m_font );


		//選択されたwindowサイズ
		m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		m_frame.setBounds(10, 10,800,600);
		m_frame.setTitle("ごたく java");
		m_frame.setVisible(true);

		//Txtなら
		if ((m_sInputFile.indexOf(".txt") > 0) || (m_sInputFile.indexOf(".TXT") > 0)) {
			// Question order is shuffled on the whole list here, while each question's answers are
			// shuffled later in mondaiDisplay.
			txtFileReadInitialSet(m_sInputFile);
			if (m_bIsMondaiRandom) Collections.shuffle(m_vvMondaiKotae);
			// The thread object is created even without timer mode because every answer listener
			// calls stop on it; it is started only in timer mode.
			m_timerthread = new Thread(new AppTimerRunnable());

			if (m_bIsTimerMode == true) {
				m_iNokoriJikan = m_iJikanSeigenInit;

				m_timerthread.start();
			}


			// Index 0 must be set before mondaiDisplay because the status line reads
			// m_iVectorIndex.
			m_iVectorIndex = 0;

			mondaiDisplay(m_iVectorIndex);
		}else if (m_sInputFile.indexOf(".5TQ") > 0)	{//5TQなら
			// Reads every genre into memory; the quiz starts only when a button is pressed in the
			// genre window opened below.
			gotakuFileRead(m_sInputFile);
			gotakuGenreSelect lgotakuGenreSelect = new gotakuGenreSelect();

			// デフォルトLook and Featureの設定
			try {
				javax.swing.UIManager
						.setLookAndFeel(javax.swing.UIManager
						.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			javax.swing.SwingUtilities.updateComponentTreeUI(lgotakuGenreSelect);
			// The genre window hides itself through this field after a choice.
			lgotakuGenreSelect.m_frame = lgotakuGenreSelect;

			lgotakuGenreSelect.setBounds(10, 10,640,480);

			lgotakuGenreSelect.setTitle("ジャンル選択");
			lgotakuGenreSelect.setVisible(true);
		}else {
			System.out.println("input file error");
			System.exit(1);
		}
	}

    /**
     * Builds the quiz layout: the question area on top, and below it an 8-row grid of the five
     * answer buttons, a blank row, the status label and the timer label, each area wrapped in
     * 30-pixel struts.
     */
    gotaku() {
		//Buttonの生成
		m_button1  = new JButton("Button1");
		m_button2  = new JButton("Button2");
		m_button3  = new JButton("Button3");
		m_button4  = new JButton("Button4");
		m_button5  = new JButton("Button5");
		m_mondaitext    = new JTextArea();
		m_lStatus       = new JLabel("準備中...");
		m_lTimer        = new JLabel("");

		//すきまを作成
		JPanel jpane1 = new JPanel();
		jpane1.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		jpane1.setLayout(new BorderLayout());
		jpane1.add(Box.createVerticalStrut(30), BorderLayout.NORTH);
		jpane1.add(Box.createVerticalStrut(30), BorderLayout.SOUTH);
		jpane1.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		jpane1.add(Box.createHorizontalStrut(30), BorderLayout.EAST);
		jpane1.add(m_mondaitext, BorderLayout.CENTER);

		//答え５つと状態表示を並べる
		JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayout(8,1));
		panel3.add(m_button1);
		panel3.add(m_button2);
		panel3.add(m_button3);
		panel3.add(m_button4);
		panel3.add(m_button5);
		panel3.add(new JLabel());
		panel3.add(m_lStatus);
		panel3.add(m_lTimer);

		//すきまを作成
		JPanel jpane6 = new JPanel();
		jpane6.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		jpane6.setLayout(new BorderLayout());
		jpane6.add(Box.createVerticalStrut(30), BorderLayout.NORTH);
		jpane6.add(Box.createVerticalStrut(30), BorderLayout.SOUTH);
		jpane6.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		jpane6.add(Box.createHorizontalStrut(30), BorderLayout.EAST);
		jpane6.add(panel3, BorderLayout.CENTER);

		m_button1.setFont(m_font);
		m_button2.setFont(m_font);
		m_button3.setFont(m_font);
		m_button4.setFont(m_font);
		m_button5.setFont(m_font);

		m_lStatus.setFont(m_font);
		m_lTimer.setFont(m_font);

		// m_bIsColorIsGotaku still holds its default here, so with the default false this block is
		// skipped and main3 applies the colors instead.
		if( m_bIsColorIsGotaku ) {
			m_button1.setBackground( m_backColor );
			m_button1.setForeground( m_foreColor );
			m_button2.setBackground( m_backColor );
			m_button2.setForeground( m_foreColor );
			m_button3.setBackground( m_backColor );
			m_button3.setForeground( m_foreColor );
			m_button4.setBackground( m_backColor );
			m_button4.setForeground( m_foreColor );
			m_button5.setBackground( m_backColor );
			m_button5.setForeground( m_foreColor );

			m_lStatus.setOpaque( true );
			m_lStatus.setBackground( m_backColor );
			m_lStatus.setForeground( m_foreColor );
			m_lTimer.setOpaque( true );
			m_lTimer.setBackground( m_backColor );
			m_lTimer.setForeground( m_foreColor );

			m_mondaitext.setBackground( m_backColor );
			m_mondaitext.setForeground( m_foreColor );
		}


		// Left alignment starts answers of different lengths at the same edge.
		m_button1.setHorizontalAlignment(JButton.LEFT);
		m_button2.setHorizontalAlignment(JButton.LEFT);
		m_button3.setHorizontalAlignment(JButton.LEFT);
		m_button4.setHorizontalAlignment(JButton.LEFT);
		m_button5.setHorizontalAlignment(JButton.LEFT);

		//ボタンを押されたら動作を指定
		m_button1.addActionListener(new myListener1());
		m_button2.addActionListener(new myListener2());
		m_button3.addActionListener(new myListener3());
		m_button4.addActionListener(new myListener4());
		m_button5.addActionListener(new myListener5());

		JPanel panel5 = new JPanel();
		// Two equal rows split the height between the question area and the answer area.
		panel5.setLayout(new GridLayout(2,1));
		m_mondaitext.setLineWrap(true);
		m_mondaitext.setFont( m_font );
		panel5.add(jpane1);  //問題文表示エリア
		panel5.add(jpane6);  //答え選択ボタンエリア

		//枠線の外に隙間を作成
		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		jp2.add(Box.createVerticalStrut(30), BorderLayout.NORTH);
		jp2.add(Box.createVerticalStrut(30), BorderLayout.SOUTH);
		jp2.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		jp2.add(Box.createHorizontalStrut(30), BorderLayout.EAST);
		jp2.add(panel5, BorderLayout.CENTER);

		// The outer panel adds one more 30-pixel margin outside the bordered areas.
		getContentPane().add(jp2, BorderLayout.CENTER);
    }

    /**
     * Parses a UTF-16 text file into m_vvMondaiKotae; a block is one question line followed by up
     * to five answer lines, and lines starting with # are skipped anywhere.
     */
    @SuppressWarnings("unchecked")
	public void txtFileReadInitialSet(String input_file) {

    	try{
            //ファイルオブジェクトの生成
            File file = new File(input_file);
            FileInputStream stream = new FileInputStream(file);
            // The file must be UTF-16; the decoder uses a byte order mark if present and reads
            // big-endian without one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-16"));
            String line;
            m_vvMondaiKotae = new Vector();
            // count is the number of lines read so far in the current block, 0 to 5; on reaching 6
            // the block is stored and count resets.
            int count = 0; //1ブロックあたりの行数
            Vector vsingle = new Vector();
            while ((line = reader.readLine()) != null) {
            	// A blank line while count is 0 is only spacing between blocks and is ignored.
            	if ( (line.startsWith("#")) || ((count == 0) && (line.length() == 0)) ) {
            		;
            	} else {
                	if( line.length() > 0 ) {
	                	// The first non-blank line of a block starts a new Vector with the
	                	// question at index 0.
	                	if( count == 0) {
                       	   vsingle = new Vector();
                       	   vsingle.add(line);
	                	}
	                    if ((count >= 1) && (count <= 5)) {
	                	   vsingle.add(line);
	                    }
                    	count++;
                    	// Six lines, the question plus five answers, make a full block; for
                    	// example Q,A,B,C,D,E stores a 6-element Vector.
                    	if (count >= 6) {
	                       m_vvMondaiKotae.add(vsingle);
	                       count = 0;
                    	}
                	}else {
                       	// A blank line inside a block ends it early: with only the question (count
                       	// 1) or just one answer (count 2) the program exits with status 1.
                       	if( count == 1 ) {
                       		System.out.println( "error. 解答選択肢がなにもありません。" + vsingle);
                       		System.exit(1);
                       	}
                       	if( count == 2 ) {
                       		System.out.println( "error. 解答選択肢が１つしかありません。" + vsingle);
                       		System.exit(1);
                       	}
                		// With two to four answers the block is padded to five with " *******";
                		// the leading space keeps a filler from ever counting as the starred
                		// correct answer, and it shows on its button as " *******".
                		if( count == 3 ) {
                       	   vsingle.add(" *******");
                       	   vsingle.add(" *******");
                       	   vsingle.add(" *******");
                           m_vvMondaiKotae.add(vsingle);
                		   count = 0;
                		}
                		if( count == 4 ) {
                       	   vsingle.add(" *******");
                       	   vsingle.add(" *******");
                       	   m_vvMondaiKotae.add(vsingle);
                		   count = 0;
                		}
                		if( count == 5 ) {
                       	   vsingle.add(" *******");
                       	   m_vvMondaiKotae.add(vsingle);
                		   count = 0;
                		}
                	}
            	}
            }
            // A block still incomplete when the file ends without a blank line is not added;
            // exceptions are only printed.
            reader.close();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows entry nn: decides which answer is correct, shuffles the five answers onto the buttons,
     * records the winning button in m_iSeikai and refreshes the status line.
     */
    @SuppressWarnings("unchecked")
	public void mondaiDisplay(int nn) {
    	Vector vp = (Vector)m_vvMondaiKotae.get(nn);
    	String question = (String)vp.get(0);
    	String kotae1   = (String)vp.get(1);
    	String kotae2   = (String)vp.get(2);
    	String kotae3   = (String)vp.get(3);
    	String kotae4   = (String)vp.get(4);
    	String kotae5   = (String)vp.get(5);
    	// btmachi is true when any answer has a leading * that marks it as correct.
    	boolean btmachi = false;
    	if (kotae1.startsWith("*")) btmachi = true;
    	if (kotae2.startsWith("*")) btmachi = true;
    	if (kotae3.startsWith("*")) btmachi = true;
    	if (kotae4.startsWith("*")) btmachi = true;
    	if (kotae5.startsWith("*")) btmachi = true;
    	Vector vans = new Vector();
    	// Every answer gets a one-character marker, * for correct or a space otherwise, so
    	// substring(1) below can strip it uniformly; for example "*A" stays as it is and "B"
    	// becomes " B".
    	if(btmachi) {
    		if (kotae1.startsWith("*")) {
    			vans.add(kotae1);
    		}else {
    			vans.add(" " + kotae1);
    		}
    		if(kotae2.startsWith("*")) {
    			vans.add(kotae2);
    		}else {
    			vans.add(" " + kotae2);
    		}
    		if (kotae3.startsWith("*")) {
    			vans.add(kotae3);
    		}else {
    			vans.add(" " + kotae3);
    		}
    		if (kotae4.startsWith("*")) {
    			vans.add(kotae4);
    		}else{
    			vans.add(" " + kotae4);
    		}
    		if (kotae5.startsWith("*")) {
    			vans.add(kotae5);
    		}else{
    			vans.add(" " + kotae5);
    		}
    	}else{
    		//＊がどの解答にもないときは一つ目を正解とする
			vans.add("*" + kotae1);
			vans.add(" " + kotae2);
			vans.add(" " + kotae3);
			vans.add(" " + kotae4);
			vans.add(" " + kotae5);
    	}

    	//シャッフルする
		Collections.shuffle(vans);

    	// After the shuffle, the button holding a starred entry becomes m_iSeikai; if several are
    	// starred the last in button order wins, so stars on buttons 2 and 4 give 4.
    	kotae1 = (String)vans.get(0);
    	kotae2 = (String)vans.get(1);
    	kotae3 = (String)vans.get(2);
    	kotae4 = (String)vans.get(3);
    	kotae5 = (String)vans.get(4);
    	if (kotae1.startsWith("*")) m_iSeikai = 1;
    	if (kotae2.startsWith("*")) m_iSeikai = 2;
    	if (kotae3.startsWith("*")) m_iSeikai = 3;
    	if (kotae4.startsWith("*")) m_iSeikai = 4;
    	if (kotae5.startsWith("*")) m_iSeikai = 5;
    	m_mondaitext.setText( question );
		// Buttons show each answer without its marker character.
		m_button1.setText( kotae1.substring(1) );
		m_button2.setText( kotae2.substring(1) );
		m_button3.setText( kotae3.substring(1) );
		m_button4.setText( kotae4.substring(1) );
		m_button5.setText( kotae5.substring(1) );
		// Percentage of the finished questions answered correctly, with integer division: at index
		// 4 with 3 correct it is 100*3/4 = 75, and on the first question it stays 0 so nothing is
		// divided by zero.
		int nStatusPercent = 0;
		if( m_iVectorIndex > 0 ) {
			nStatusPercent = 100 * m_iSeikaiSu / m_iVectorIndex;
		}
		// The display count is 1-based, so index 0 of 20 questions shows 1 問目 / 20.
		m_lStatus.setText(" " + (m_iVectorIndex+1) + " 問目 / " + m_vvMondaiKotae.size() + " 全問題数, 正答率=" + nStatusPercent + "%" );
    }


    /**
     * The five listeners differ only in the number they record. A click counts only while the quiz
     * runs and no answer is pending; it stops the timer, clears the field so MaruBatuRunnable
     * starts a new timer, and judges on a separate thread so the event thread stays free to show
     * and hide the ○/× window.
     */
    public class myListener1 implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            if( m_bIsEnd || m_iButtonSelected != -1 ) return;
		    m_iButtonSelected = 1;
		    m_timerthread.stop();
		    m_timerthread = null;
		    new Thread(new MaruBatuRunnable()).start();
		    m_iNokoriJikan = m_iJikanSeigenInit;
		}
    }
    public class myListener2 implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            if( m_bIsEnd || m_iButtonSelected != -1 ) return;
		    m_iButtonSelected = 2;
		    m_timerthread.stop();
		    m_timerthread = null;
		    new Thread(new MaruBatuRunnable()).start();
		    m_iNokoriJikan = m_iJikanSeigenInit;
		}
    }
    public class myListener3 implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            if( m_bIsEnd || m_iButtonSelected != -1 ) return;
		    m_iButtonSelected = 3;
		    m_timerthread.stop();
		    m_timerthread = null;
		    new Thread(new MaruBatuRunnable()).start();
		    m_iNokoriJikan = m_iJikanSeigenInit;
		}
    }
    public class myListener4 implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            if( m_bIsEnd || m_iButtonSelected != -1 ) return;
		    m_iButtonSelected = 4;
		    m_timerthread.stop();
		    m_timerthread = null;
		    new Thread(new MaruBatuRunnable()).start();
		    m_iNokoriJikan = m_iJikanSeigenInit;
		}
    }
    public class myListener5 implements ActionListener {
        public void actionPerformed( ActionEvent e ) {
            if( m_bIsEnd || m_iButtonSelected != -1 ) return;
		    m_iButtonSelected = 5;
		    m_timerthread.stop();
		    m_timerthread = null;
		    new Thread(new MaruBatuRunnable()).start();
		    m_iNokoriJikan = m_iJikanSeigenInit;
		}
    }

    /**
     *  マルバツ表示スレッド
     */
	class MaruBatuRunnable implements Runnable{
	   /** * このスレッドが実現すべき処理 */
	   public void run(){

            //正解と解答が異なるとき、正解のボタンの表示を変える

            if (m_iSeikai != m_iButtonSelected) {
                // A wrong answer or a timeout (selection 0, which never matches 1 to 5) puts *
                // before the correct button's text to reveal it; the next mondaiDisplay sets fresh
                // texts without it.
                if (m_iSeikai == 1) {
                    m_button1.setText("*" + m_button1.getText());
                }
                if (m_iSeikai == 2) {
                    m_button2.setText("*" + m_button2.getText());
                }
                if (m_iSeikai == 3) {
                    m_button3.setText("*" + m_button3.getText());
                }
                if (m_iSeikai == 4) {
                    m_button4.setText("*" + m_button4.getText());
                }
                if (m_iSeikai == 5) {
                    m_button5.setText("*" + m_button5.getText());
                }

                // Clips start here and are rewound after the two-second display, so each result
                // sound plays from its start the next time.
                if( m_bIsSound && m_clipFuseikai != null){
            	   m_clipFuseikai.start();
                }
            }else{
            	// Only a correct answer increments the score.
            	m_iSeikaiSu++;
                if( m_bIsSound && m_clipSeikai != null) {
                	m_clipSeikai.start();
                }
            }

            // Blocks this thread for about two seconds while ○ or × is shown; clicks in that time
            // are still ignored because m_iButtonSelected is not yet -1.
            dispMaruBatu();
            if( m_bIsSound ) {
                if (m_iSeikai != m_iButtonSelected) {
                    if( m_clipFuseikai != null){
                	   // flush discards queued data and setFramePosition(0) rewinds, so the next
                	   // start plays from the first frame.
                	   m_clipFuseikai.flush();
                	   m_clipFuseikai.setFramePosition(0);
                    }
                } else {
                    if( m_clipSeikai != null) {
                	   m_clipSeikai.flush();
                	   m_clipSeikai.setFramePosition(0);
                    }
                }
            }

            // After this increment the index equals the number of questions answered, which the
            // final percentage uses.
            m_iVectorIndex++;
            // After the last question the status shows the total, e.g. 20 answered with 15 correct
            // gives 【終了】 20 問目 / 20 全問題数, 正答率=75%; any timer is stopped and m_bIsEnd blocks
            // further clicks.
            if (m_iVectorIndex >= m_vvMondaiKotae.size()) {
                int nStatusPercent = 0;
                if( m_iVectorIndex > 0 ) {
                	nStatusPercent = 100 * m_iSeikaiSu / m_iVectorIndex;
            	}
      		    m_lStatus.setText("【終了】 " + m_iVectorIndex + " 問目 / " + m_vvMondaiKotae.size() + " 全問題数, 正答率=" + nStatusPercent + "%" );
            	if ( m_timerthread != null ) {
            		m_timerthread.stop();
            		m_timerthread = null;
  	            }
            	m_bIsEnd = true;
            	return;
            }else
            {
                // The next question is displayed before m_iButtonSelected returns to -1, so the
                // buttons only become active once the new texts are in place.
                mondaiDisplay(m_iVectorIndex);
                //解答ボタンが選択されない状態にしておく
                m_iButtonSelected = -1;
  	            // After a click the field was set to null, so a new timer starts here; after a
  	            // timeout the timer thread is still referenced and keeps looping itself. Without
  	            // timer mode the new thread's loop exits at once.
  	            if ( m_timerthread == null ) {
  	                m_timerthread = new Thread(new AppTimerRunnable());
  	                m_timerthread.start();
            	}
            }
       }
    }

    /**
     * 　マルバツを表示する
     */
    public void dispMaruBatu() {
        //Show splash
        createSplashScreen("splash.png");
        // The window is built on the calling thread, then shown and hidden on the event thread
        // with a two-second sleep between; the caller must not be the event thread, or both queued
        // tasks would only run after the sleep.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                showSplashScreen();
            }
        });
        try{
            Thread.sleep(2000);
        }catch (InterruptedException e) {
            System.out.println(e);
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                hideSplash();
            }
        });
    }

    // ○か×のラベルを載せたJWindowを作成する
    public void createSplashScreen(String imageName) {
        // A 200-point font lets the ○ or × fill the window, and pack sizes the window to it.
        Font lfont = new Font("MS GOTHIC",Font.PLAIN,200);
        splashLabel = new JLabel();

        splashLabel.setFont(lfont);
        // Compares the same two fields as MaruBatuRunnable, so a timeout (selection 0) shows ×.
        if( m_iSeikai == m_iButtonSelected ) {
            splashLabel.setText( "○" );
        }else {
            splashLabel.setText( "×" );
        }

        // Owned by the quiz frame and centred over it.
        splashScreen = new JWindow(m_frame);
        splashScreen.getContentPane().add(splashLabel);
        splashScreen.pack();
        splashScreen.setLocationRelativeTo(m_frame);
    }

    public void showSplashScreen() {
        splashScreen.setVisible(true);
    }

    public void hideSplash() {
        // Clearing the fields means the next answer builds a new window.
        splashScreen.setVisible(false);
        splashScreen = null;
        splashLabel = null;
    }

    /**
     * gotakuファイルを読み込みます。全数分のVectorを構築します。
     *
     *
     */

    @SuppressWarnings("unchecked")
	public void gotakuFileRead(String input_file) {
    	// 5TQ layout as read here: a 2048-byte header of eight 256-byte genre entries, then the
    	// questions of genre 1 to 8 in order, 256 bytes each.
    	try{
            DataInputStream din = new DataInputStream(
            		new BufferedInputStream(
            				new FileInputStream( input_file )));
            byte[] ihead = new byte[2048];
            byte[] iblockdata;
            iblockdata = new byte[16];
            // Each genre entry keeps its name in its first 16 bytes, decoded as Shift_JIS; entry k
            // starts at byte 256*(k-1), e.g. genre 3 at 512.
            din.read(ihead);
            //byte: -128 ~ 127 ,  整数型は符号付き。
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[0 + ii];
            }
            m_s5TQgenre1 = new String(iblockdata, "Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[256 + ii];
            }
            m_s5TQgenre2 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[512 + ii];
            }
            m_s5TQgenre3 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[768 + ii];
            }
            m_s5TQgenre4 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[1024 + ii];
            }
            m_s5TQgenre5 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[1280 + ii];
            }
            m_s5TQgenre6 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[1536 + ii];
            }
            m_s5TQgenre7 = new String(iblockdata,"Shift_JIS");
            for( int ii=0; ii<16; ii++ ) {
                iblockdata[ii] = ihead[1792 + ii];
            }
            m_s5TQgenre8 = new String(iblockdata,"Shift_JIS");

            //問題数は下位・上位の順の2バイト。符号なしとしてintに変換する

            m_i5TQmondaisu1 = (( 0xff & ihead[19]) * 256) + ( 0xff & ihead[18]);
            // Same formula for each entry, using its bytes 18 and 19; for example 0x2C and 0x01
            // give 1*256 + 44 = 300. The 0xff mask turns Java's signed bytes into 0 to 255 first.
            m_i5TQmondaisu2 = (( 0xff & ihead[275]) * 256) + ( 0xff & ihead[274]);
            m_i5TQmondaisu3 = (( 0xff & ihead[531]) * 256) + ( 0xff & ihead[530]);
            m_i5TQmondaisu4 = (( 0xff & ihead[787]) * 256) + ( 0xff & ihead[786]);
            m_i5TQmondaisu5 = (( 0xff & ihead[1043]) * 256) + ( 0xff & ihead[1042]);
            m_i5TQmondaisu6 = (( 0xff & ihead[1299]) * 256) + ( 0xff & ihead[1298]);
            m_i5TQmondaisu7 = (( 0xff & ihead[1555]) * 256) + ( 0xff & ihead[1554]);
            m_i5TQmondaisu8 = (( 0xff & ihead[1811]) * 256) + ( 0xff & ihead[1810]);

            // This total labels the all-genres button.
            m_i5TQmondaisuAll = m_i5TQmondaisu1 + m_i5TQmondaisu2 + m_i5TQmondaisu3 + m_i5TQmondaisu4 + m_i5TQmondaisu5 + m_i5TQmondaisu6 + m_i5TQmondaisu7 + m_i5TQmondaisu8;

            //全5TQ問題を保持するベクタを準備する
            m_vv5TQmondaiKotaeAll = new Vector();

            //mondaisu1数分だけVectorを作成する
            {
            // Genres must be read in order 1 to 8 because the records follow one another in the
            // stream with no offsets; m_vv5TQmondaiKotaeAll has to exist before the first call
            // since each block read appends to it.
            m_vv5TQmondaiKotae1 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae1,m_i5TQmondaisu1, din);
            }

            //mondaisu2数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae2 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae2, m_i5TQmondaisu2, din);
            }

            //mondaisu3数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae3 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae3, m_i5TQmondaisu3, din );
            }

            //mondaisu4数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae4 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae4,m_i5TQmondaisu4, din);
            }

            //mondaisu5数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae5 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae5,m_i5TQmondaisu5,din);
            }

            //mondaisu6数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae6 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae6,m_i5TQmondaisu6,din);
            }

            //mondaisu7数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae7 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae7,m_i5TQmondaisu7,din);
            }

            //mondaisu8数分だけVectorを作成する
            {
            m_vv5TQmondaiKotae8 = new Vector();
            gotakuFileBlockRead(m_vv5TQmondaiKotae8, m_i5TQmondaisu8, din);
            }

            din.close();

        }catch(Exception e){
            // An error is only printed; fields already set keep their values and main3 still opens
            // the genre window.
            e.printStackTrace();
        }


    }

    /**
     * Reads iGenreMondaisu records from the current stream position, each a 116-byte question and
     * five 28-byte answers (116 + 5*28 = 256 bytes), and appends each as a six-string Vector to
     * both lv and the all-genres vector, so both hold the same Vector objects.
     */
    @SuppressWarnings("unchecked")
	public void gotakuFileBlockRead(Vector lv, int iGenreMondaisu, DataInputStream din) {
    	try{
        	//mondaisu数分だけVectorに保存する
        	Vector vsingle;
        	// A count of zero reads nothing and leaves lv empty.
        	for( int ii=0; ii<iGenreMondaisu; ii++ ) {
               	byte[] iblockasc0 =  new byte[116];
            	byte[] iblockasc1 =  new byte[28];
            	byte[] iblockasc2 =  new byte[28];
            	byte[] iblockasc3 =  new byte[28];
            	byte[] iblockasc4 =  new byte[28];
            	byte[] iblockasc5 =  new byte[28];

               	byte[] iblockasct0 =  new byte[116];
            	byte[] iblockasct1 =  new byte[28];
            	byte[] iblockasct2 =  new byte[28];
            	byte[] iblockasct3 =  new byte[28];
            	byte[] iblockasct4 =  new byte[28];
            	byte[] iblockasct5 =  new byte[28];

            	//ファイル読み込み処理
        		din.read(iblockasc0);
       	        din.read(iblockasc1);
       	        din.read(iblockasc2);
       	        din.read(iblockasc3);
       	        din.read(iblockasc4);
       	        din.read(iblockasc5);

       	       //highbitその他の文字コードに戻す
       	        highBitReverse(iblockasc0, iblockasct0);
       	        highBitReverse(iblockasc1, iblockasct1);
       	        highBitReverse(iblockasc2, iblockasct2);
       	        highBitReverse(iblockasc3, iblockasct3);
       	        highBitReverse(iblockasc4, iblockasct4);
       	        highBitReverse(iblockasc5, iblockasct5);

       	        // Each string keeps the full fixed field width; nothing here trims it.
       	        String question = new String(iblockasct0, "Shift_JIS");
       	        String kotae1 = new String(iblockasct1, "Shift_JIS");
       	        String kotae2 = new String(iblockasct2, "Shift_JIS");
       	        String kotae3 = new String(iblockasct3, "Shift_JIS");
       	        String kotae4 = new String(iblockasct4, "Shift_JIS");
       	        String kotae5 = new String(iblockasct5, "Shift_JIS");

       	        vsingle = new Vector();
       	        vsingle.add(question);
       	        vsingle.add(kotae1);
       	        vsingle.add(kotae2);
       	        vsingle.add(kotae3);
       	        vsingle.add(kotae4);
       	        vsingle.add(kotae5);
       	        lv.add(vsingle);
       	        m_vv5TQmondaiKotaeAll.add(vsingle);//全5TQ問題を合わせたベクタ
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Decodes a stored field into ib1, which must be at least as long as ib0: every byte except
     * 0x20 has its top bit flipped, so 0x41 becomes 0xC1 and 0xC1 becomes 0x41, while 0x20 stays
     * as it is.
     */
    public void highBitReverse(byte[] ib0,byte[] ib1) {
    	//スペース（byte)0x20はそのまま残し、それ以外はhighbitを反転する
    	for( int ii=0; ii<ib0.length; ii++ ) {
    		if (ib0[ii] == (byte)0x20) {
    			ib1[ii] = (byte)0x20;
    		}else {
    			ib1[ii] = (byte)(ib0[ii] ^ (byte)0x80);//highbit反転
    		}
    	}
		//２バイトコードの後ろ１バイト目が（byte)0x20のときは反転し直す.ただし常にチェックするのではなく２バイトコードに行き当たったときだけ
		for (int ii = 0; ii < ib1.length-1; ii++) {
			boolean bcont = false;
			// convByteToInt gives the unsigned value, so range checks such as 0x81 to 0x9F work
			// despite Java's signed bytes.
			int ikanjicode = convByteToInt(ib1[ii]);
            if ((ikanjicode >= 0x81) && (ikanjicode <= 0x9f)) {
           		bcont = true;
            }
            if ((ikanjicode >= 0xe0) && (ikanjicode <= 0xef)) {
           		bcont = true;
            }
            // On a Shift_JIS lead byte a trail byte kept as 0x20 is flipped to 0xA0: stored
            // 0x02,0x20 becomes 0x82,0x20 after the first pass and 0x82,0xA0 here. ii++ skips the
            // trail byte so it is never read as a lead byte, and the loop bound keeps ii+1 in
            // range.
            if(bcont) {
				if (ib1[ii+1] == (byte)0x20) {
					ib1[ii+1] = (byte)(ib1[ii+1] ^ (byte)0x80);//0x20のまま残したバイトをhighbit反転して0xa0にする
				}
            	ii++;
           	}
		}
    }



    /**
     * バイトをintに変換する(0<-->255)
     */

    public int convByteToInt(byte lb){
    	int iret = 0;
    	byte bcopy = lb;
    	// With the top bit set, the low seven bits plus 0x80 give the unsigned value, e.g.
    	// (byte)0x9F, which is -97, gives 0x1F + 0x80 = 159; other bytes are already 0 to 127.
    	if(( lb & (byte)0x80 ) == (byte)0x80 ) {
    		bcopy = (byte)( bcopy & (byte)0x7f );
    		iret = 0x80 + bcopy ;
    	}else {
    		iret = bcopy ;
    	}
        return iret;
    }


    /**
     * ジャンル選択用フレーム
     *
     */

	public class gotakuGenreSelect extends JFrame implements ActionListener {
		/**
		 * Points to this window so actionPerformed can hide it after a choice.
		 */
		public gotakuGenreSelect m_frame;

		/**
		 * trim removes leading and trailing characters up to U+0020, such as spaces or zero bytes
		 * left over from the 16-byte name fields.
		 */
		public gotakuGenreSelect() {
			m_s5TQgenre1 = m_s5TQgenre1.trim();
			m_s5TQgenre2 = m_s5TQgenre2.trim();
			m_s5TQgenre3 = m_s5TQgenre3.trim();
			m_s5TQgenre4 = m_s5TQgenre4.trim();
			m_s5TQgenre5 = m_s5TQgenre5.trim();
			m_s5TQgenre6 = m_s5TQgenre6.trim();
			m_s5TQgenre7 = m_s5TQgenre7.trim();
			m_s5TQgenre8 = m_s5TQgenre8.trim();
			JButton ljb1 = new JButton(m_s5TQgenre1 + "( "+ m_i5TQmondaisu1 +" 問)");
			JButton ljb2 = new JButton(m_s5TQgenre2 + "( "+ m_i5TQmondaisu2 +" 問)");
			JButton ljb3 = new JButton(m_s5TQgenre3 + "( "+ m_i5TQmondaisu3 +" 問)");
			JButton ljb4 = new JButton(m_s5TQgenre4 + "( "+ m_i5TQmondaisu4 +" 問)");
			JButton ljb5 = new JButton(m_s5TQgenre5 + "( "+ m_i5TQmondaisu5 +" 問)");
			JButton ljb6 = new JButton(m_s5TQgenre6 + "( "+ m_i5TQmondaisu6 +" 問)");
			JButton ljb7 = new JButton(m_s5TQgenre7 + "( "+ m_i5TQmondaisu7 +" 問)");
			JButton ljb8 = new JButton(m_s5TQgenre8 + "( "+ m_i5TQmondaisu8 +" 問)");
			JButton ljball  = new JButton("全ジャンル( "+ m_i5TQmondaisuAll +" 問)");

			JPanel ljpanel = new JPanel();
			ljpanel.setLayout(new GridLayout(9,1));
			ljpanel.add(ljb1);
			ljpanel.add(ljb2);
			ljpanel.add(ljb3);
			ljpanel.add(ljb4);
			ljpanel.add(ljb5);
			ljpanel.add(ljb6);
			ljpanel.add(ljb7);
			ljpanel.add(ljb8);
			ljpanel.add(ljball);

			ljb1.setFont( m_font );
			ljb2.setFont( m_font );
			ljb3.setFont( m_font );
			ljb4.setFont( m_font );
			ljb5.setFont( m_font );
			ljb6.setFont( m_font );
			ljb7.setFont( m_font );
			ljb8.setFont( m_font );
			ljball.setFont( m_font );

			// ボタンの表示位置を左寄せにする
			ljb1.setHorizontalAlignment(JButton.LEFT);
	    	ljb2.setHorizontalAlignment(JButton.LEFT);
	    	ljb3.setHorizontalAlignment(JButton.LEFT);
	    	ljb4.setHorizontalAlignment(JButton.LEFT);
	    	ljb5.setHorizontalAlignment(JButton.LEFT);
	    	ljb6.setHorizontalAlignment(JButton.LEFT);
	    	ljb7.setHorizontalAlignment(JButton.LEFT);
	    	ljb8.setHorizontalAlignment(JButton.LEFT);
	    	ljball.setHorizontalAlignment(JButton.LEFT);

    	   // Commands "1" to "8" and "all" select which vector actionPerformed copies.
    	   ljb1.setActionCommand("1");
    	   ljb2.setActionCommand("2");
    	   ljb3.setActionCommand("3");
    	   ljb4.setActionCommand("4");
    	   ljb5.setActionCommand("5");
    	   ljb6.setActionCommand("6");
    	   ljb7.setActionCommand("7");
    	   ljb8.setActionCommand("8");
    	   ljball.setActionCommand("all");

    	   ljb1.addActionListener(this);
    	   ljb2.addActionListener(this);
    	   ljb3.addActionListener(this);
    	   ljb4.addActionListener(this);
    	   ljb5.addActionListener(this);
    	   ljb6.addActionListener(this);
    	   ljb7.addActionListener(this);
    	   ljb8.addActionListener(this);
    	   ljball.addActionListener(this);

    	   getContentPane().add(ljpanel, BorderLayout.CENTER);
		}

        /**
         * Copies the chosen genre's questions into a new m_vvMondaiKotae, so shuffling it leaves
         * the genre vectors in file order, then starts the quiz as main3 does for text files.
         */
        @SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent e) {

        	String command = e.getActionCommand();
			if( command.equals("1")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae1.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae1.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("2")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae2.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae2.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("3")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae3.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae3.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("4")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae4.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae4.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("5")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae5.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae5.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("6")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae6.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae6.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("7")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae7.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae7.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("8")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotae8.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotae8.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}
			if( command.equals("all")) {
		        m_vvMondaiKotae = new Vector();
		        for( int ii=0; ii < m_vv5TQmondaiKotaeAll.size(); ii++ ) {
		        	Vector vmd = (Vector)m_vv5TQmondaiKotaeAll.get(ii);
		        	m_vvMondaiKotae.add(vmd);
		        }
			}

	        // Shuffling the copy only reorders references; the question Vectors are still shared
	        // with the genre vectors.
	        if (m_bIsMondaiRandom) Collections.shuffle(m_vvMondaiKotae);
			// As in main3, the timer thread exists in every mode because the listeners stop it,
			// but it runs only in timer mode.
			m_timerthread = new Thread(new AppTimerRunnable());

			if (m_bIsTimerMode == true) {
				m_iNokoriJikan = m_iJikanSeigenInit;
				m_timerthread.start();
			}
			m_frame.setVisible(false);
			// Index 0 is set before the display because the status line reads it.
			m_iVectorIndex = 0;
			mondaiDisplay(m_iVectorIndex);
        }

	}

	/**
	 *  タイマースレッド
	 */

	class AppTimerRunnable implements Runnable{
	   /**
	    * Loops while timer mode is on: each pass counts m_iNokoriJikan down to 0, records a
	    * timeout and waits out the result display; without timer mode run returns at once.
	    */
	   public void run(){
            while (m_bIsTimerMode) {
                // Ticks once a second and includes 0, so a limit of 10 shows 10 down to 0, eleven
                // ticks, and leaves m_iNokoriJikan at -1.
                while (m_iNokoriJikan >= 0) {
                    try{
                        Thread.sleep(1000);
                    }catch (InterruptedException e) {
                        System.out.println(e);
                    }

                    String ipro = "";
                    String ipro2 = "";
                    // The bar is m_iJikanSeigenInit squares cut to the seconds left, e.g. 4 of 10
                    // shows ■■■■; at 0 it is empty, and substring stays in range because the
                    // seconds left never exceed the limit.
                    for( int ii=0; ii < m_iJikanSeigenInit; ii++ ) {
                    	ipro2 = ipro2 + "■";
                    }

                    if( m_iNokoriJikan > 0 ) {
                        ipro = ipro2.substring(0,m_iNokoriJikan);
                    }

                    m_lTimer.setText("残り時間"+m_iNokoriJikan+"秒。" + ipro);
                    m_iNokoriJikan--;
                }


       		    // 0 matches no button, so MaruBatuRunnable judges it wrong, and clicks during the
       		    // result display are ignored because the value is not -1.
       		    m_iButtonSelected = 0; //時間切れ。表示中は解答ボタンを受け付けない
       		    // This thread stays the timer: MaruBatuRunnable still finds m_timerthread set and
       		    // starts none, and this thread sleeps about as long as the result display before
       		    // refilling the seconds for the next question.
       		    new Thread(new MaruBatuRunnable()).start();
                try{
                    Thread.sleep(2000);
                }catch (InterruptedException e) {
                    System.out.println(e);
                }

   		        m_iNokoriJikan = m_iJikanSeigenInit;

            }
   	   }
    }

	/**
	 * 設定画面表示用フレーム
	 *
	 */

	public class SetteiWin extends JFrame implements ActionListener {
		/**
		 * Controls start from the outer frame's current values; the seconds field shows
		 * m_iJikanSeigenInit as text.
		 */
		JRadioButton radioRandomYes =new JRadioButton("はい");
	    JRadioButton radioRandomNo =new JRadioButton("いいえ");
	    JRadioButton radioJikanSeigenYes = new JRadioButton("はい");
	    JRadioButton radioJikanSeigenNo =new JRadioButton("いいえ");
	    JRadioButton radioColorGotaku = new JRadioButton("ごたく色");
		JRadioButton radioColorNormal = new JRadioButton("標準色");
	    JRadioButton radioKoukaonYes = new JRadioButton("はい");
	    JRadioButton radioKoukaonNo  = new JRadioButton("いいえ");
	    JTextField txtJikanSeigen = new JTextField("" + m_iJikanSeigenInit);

	    JButton buttonOk = new JButton("OK");
	    JButton buttonCancel = new JButton("Cancel");

	    JLabel  lblFont = new JLabel( m_font.getName() + "," + m_font.getSize());
	    JButton buttonFont = new JButton("変更");

		/**
		 * Lays out seven rows of three cells, a label then two controls per row, with each pair of
		 * radio buttons in its own ButtonGroup so only one of them can be selected.
		 */
		public SetteiWin () {

		    JPanel jp = new JPanel();
		    jp.setLayout(new GridLayout(7,3));

		    jp.add(new JLabel("  ランダムに出題"));

		      jp.add(radioRandomYes);
		      jp.add(radioRandomNo);

		      if( m_bIsMondaiRandom )
		    	  { radioRandomYes.setSelected(true); }
		      else
		    	  { radioRandomNo.setSelected(true); };

		      ButtonGroup bg1 = new ButtonGroup();
		      bg1.add(radioRandomYes);
		      bg1.add(radioRandomNo);

		    jp.add(new JLabel("  時間制限"));

		      jp.add(radioJikanSeigenYes);
		      jp.add(radioJikanSeigenNo);

		      if( m_bIsTimerMode )
		    	  { radioJikanSeigenYes.setSelected(true); }
		      else
		    	  { radioJikanSeigenNo.setSelected(true); };

		      ButtonGroup bg2 = new ButtonGroup();
		      bg2.add(radioJikanSeigenYes);
		      bg2.add(radioJikanSeigenNo);

		    // The second 時間制限 row holds the number of seconds read when OK is pressed.
		    jp.add(new JLabel("  時間制限"));
		      jp.add(txtJikanSeigen);
		      jp.add(new JLabel("  秒"));

		    jp.add(new JLabel("  色"));
		      jp.add(radioColorGotaku);
		      jp.add(radioColorNormal);
		      if (m_bIsColorIsGotaku) {
		    	  radioColorGotaku.setSelected(true);
		      }else {
		    	  radioColorNormal.setSelected(true);
		      }

		      ButtonGroup bg3 = new ButtonGroup();
		      bg3.add(radioColorGotaku);
		      bg3.add(radioColorNormal);

		    jp.add(new JLabel("  効果音"));
		      jp.add(radioKoukaonYes);
		      jp.add(radioKoukaonNo);
		      if (m_bIsSound) {
		    	  radioKoukaonYes.setSelected(true);
		      }else {
		    	  radioKoukaonNo.setSelected(true);
		      }
		      ButtonGroup bg4 = new ButtonGroup();
		      bg4.add(radioKoukaonYes);
		      bg4.add(radioKoukaonNo);

		    // The font row shows the current name and size; 変更 opens a font dialog.
		    jp.add(new JLabel("  フォント"));
		      jp.add(lblFont);
		      jp.add(buttonFont);
		      buttonFont.setActionCommand("Font");
		      buttonFont.addActionListener(this);

		    jp.add(new JLabel());
		      jp.add(buttonOk);
		      jp.add(buttonCancel);
		  	  buttonOk.setActionCommand("Ok");
	    	  buttonCancel.setActionCommand("Cancel");
	    	  buttonOk.addActionListener(this);
	    	  buttonCancel.addActionListener(this);

	    	 getContentPane().add(jp, BorderLayout.CENTER);

		}

	    /**
	     * Font updates the label and m_font when the dialog returns a font, Cancel exits with
	     * status 1, and OK copies every choice into the outer fields, hides this window and calls
	     * main3.
	     */
	    public void actionPerformed(ActionEvent e) {

	    	String command = e.getActionCommand();

	    	if( command.equals("Font"))  {
	            JFontChooser jfc = new JFontChooser();
	            Font font = jfc.showDialog( this , "Font選択");
	            if( font != null )
	            {
	               lblFont.setText(font.getName() + "," + font.getSize());
	               // Only the name, style and size of the chosen font are kept.
	               m_font = new Font(font.getName(),font.getStyle(),font.getSize());
	            }
	         }

	    	if( command.equals("Cancel")) {
	    		System.exit(1);
	    	}

	    	if( command.equals("Ok")) {
	    		if (radioRandomYes.isSelected()) { m_bIsMondaiRandom = true; }else { m_bIsMondaiRandom = false; }
	    		if (radioJikanSeigenYes.isSelected()) { m_bIsTimerMode = true; }else { m_bIsTimerMode = false; }

	    		String ltmp  = txtJikanSeigen.getText();
	    		// A non-numeric entry makes parseInt throw NumberFormatException; the two flags
	    		// above are already set, but this window stays open and main3 is not reached.
	    		m_iJikanSeigenInit = Integer.parseInt(ltmp);
	    		if( radioColorGotaku.isSelected() ) { m_bIsColorIsGotaku = true; }else{ m_bIsColorIsGotaku = false; }
	    		if( radioKoukaonYes.isSelected() )  { m_bIsSound = true;}else {m_bIsSound = false; }

                // main3 runs here on the event thread, after every setting has been stored.
                m_setteiFrame.setVisible(false);
	    		main3();
	    	}
	    }
	}

	/**
	 * Loads a whole sound into a Clip: the stream is read as audio, a Clip matching its format is
	 * obtained and opened, and the audio stream is closed in finally; on any caught error the
	 * trace is printed and null is returned.
	 */
	public static Clip createClip(InputStream is){
	    try {
	        // 指定のストリームを音声ストリームに
	        AudioInputStream stream = AudioSystem.getAudioInputStream(is);
	        try {
	            AudioFormat format = stream.getFormat(); // AudioFormat 取得

	            DataLine.Info info = new DataLine.Info(Clip.class, format);
	            Clip clip = (Clip) AudioSystem.getLine(info);
	            clip.open(stream); // 音声ストリームから Clip に読み出し
	            return clip;
	        } finally {
	            if (stream != null) {
	                stream.close(); // 音声ストリームをクローズ
	            }
	        }
	    } catch ( MalformedURLException e ) {
	        // MalformedURLException is a subclass of IOException, so it has to be caught before
	        // the IOException clause.
	        e.printStackTrace();
	    } catch ( UnsupportedAudioFileException e ) {
	        e.printStackTrace();
	    } catch ( IOException e ) {
	        e.printStackTrace();
	    } catch ( LineUnavailableException e ) {
	        e.printStackTrace();
	    }

	    return null;
	}
}
