/*
 * Reads a UTF-16 file of "question,answer" lines and writes a UTF-16 file in which each question
 * is followed by its answer, up to four other answers from the input, and a blank line. Lines
 * starting with # and empty lines are skipped. The whole input is parsed into data and kotae
 * before any other answers are picked, so each question can draw on the answers of all lines.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

public class makeMondai_fromsimple {

  public makeMondai_fromsimple() {
  }

  public static void main(String[] args) {
    if (args.length!=2) {
      System.out.println("Usage: makeMondai_fromsimple inputfile outputfile");
      System.exit(1);
    }

    try {
    
      File inputFile = new File (args[0]);
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile),"UTF-16"));

      Vector data  = new Vector();
      Vector kotae = new Vector();

      String str;
      while( (str=in.readLine())!=null) {
	if(str.startsWith("#")) { continue; }
	if(str.length()==0) { continue; }

	String mondaiStr = "";
	String kotaeStr = "";
	int i = str.indexOf(",");
	// A line is split at its first comma, so later commas stay in the answer: "a,b,c" gives
	// question "a" and answer "b,c". Because the check is i<=0, a line that starts with a comma is
	// also rejected.
	if (i<=0) {
	  System.out.println("err...comma not found: "+str);
	  System.exit(1);
	}
	else {
	  mondaiStr = str.substring(0,i);
	  kotaeStr  = str.substring(i+1);
	}
	
	Vector temp = new Vector();
	temp.add(mondaiStr);
	temp.add(kotaeStr);

        // kotae keeps every answer, duplicates included; getKotae4 skips repeats when picking.
        kotae.add(kotaeStr);
	data.add(temp);

      }

      in.close();

      Vector out = new Vector(); 
      for (int i=0; i<data.size(); i++) {
        Vector temp1 = (Vector)data.get(i);
	String kotaeStr = (String)temp1.get(1);

	// The pool is shuffled again before each question, so each question gets its own random set of
	// other answers.
	Collections.shuffle(kotae);
	Vector temp2 = getKotae4(kotaeStr, kotae);
	// temp1 becomes [question, answer, others...], and the writer loop depends on this order:
	// index 0, then 1, then everything from index 2.
	temp1.addAll(temp2);
	out.add(temp1);
      }
      
      File aOutFile = new File (args[1]);
      PrintWriter out1 = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aOutFile),"UTF-16")));
      out1.println("#");
      out1.println("# generated from makeMondai_fromsimple");
      out1.println("#");


      for (int i=0; i<out.size(); i++) {
        Vector temp = (Vector)out.get(i);

	String mondaiLine = (String)temp.get(0);
	String kotaeLine  = (String)temp.get(1);

	out1.println(mondaiLine);
	out1.println(kotaeLine);
	for (int j=2; j<temp.size(); j++) {
	  out1.println(temp.get(j));
	}
	out1.println("");
      }

      out1.close();

    } catch(Exception e) {
      e.printStackTrace();
    }

  }

  // Picks up to four distinct entries from vec that differ from str.
  public static Vector getKotae4(String str, Vector vec) {
    Vector ret = new Vector();

    String s1 = "";
    String s2 = "";
    String s3 = "";

    // Each of the four scans takes the first entry not equal to str or to an earlier pick. Fewer
    // than four are returned when there are fewer distinct other answers: vec [x,x,y] with str "x"
    // gives [y].
    for (int i=0; i<vec.size(); i++) {
      String tmpstr = (String)vec.get(i);
      if (tmpstr.equals(str)){
	continue;
      }
      ret.add(tmpstr);
      s1 = tmpstr;
      break;
    }

    for (int i=0; i<vec.size(); i++) {
      String tmpstr = (String)vec.get(i);
      if (tmpstr.equals(str)){
	continue;
      }
      if (tmpstr.equals(s1)){
	continue;
      }
      ret.add(tmpstr);
      s2 = tmpstr;
      break;
    }

    for (int i=0; i<vec.size(); i++) {
      String tmpstr = (String)vec.get(i);
      if (tmpstr.equals(str)){
	continue;
      }
      if (tmpstr.equals(s1)){
	continue;
      }
      if (tmpstr.equals(s2)){
	continue;
      }
      ret.add(tmpstr);
      s3 = tmpstr;
      break;
    }

    for (int i=0; i<vec.size(); i++) {
      String tmpstr = (String)vec.get(i);
      if (tmpstr.equals(str)){
	continue;
      }
      if (tmpstr.equals(s1)){
	continue;
      }
      if (tmpstr.equals(s2)){
	continue;
      }
      if (tmpstr.equals(s3)){
	continue;
      }
      ret.add(tmpstr);
      break;
    }

    return ret;

  }
}
