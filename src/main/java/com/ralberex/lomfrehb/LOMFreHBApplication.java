/*
 * Holds process-wide state that the activities read and change through the application object:
 * language, current item, heading count, font size, page look, favorites and a local ad counter.
 * It also provides helpers that style text between marker tokens, check network connectivity and
 * rotate through 21 local ad entries taken from string resources. Nothing here is persisted; the
 * activities write what must survive to shared preferences.
 */
package com.ralberex.lomfrehb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDexApplication;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;

public class LOMFreHBApplication extends
		MultiDexApplication {


	int language = 0;
	int current = 0;
	/**
	 * Number of slots FavoriteActivity allocates for the headings it reads from the raw heading
	 * file.
	 */
	int headingSize = 246;
	int descroptionGetOption = 1;
	int globalfontSize = 20;

	/**
	 * arrLstFav is the editable list of favorite heading indices and favList the sorted array copy
	 * made on save. isFav is set to 0 when the saved list is empty and set by the settings screen
	 * before the reader opens.
	 */
	int isFav;
	ArrayList<Integer> arrLstFav;
	int[] favList;

	String pageLook = "bw";

	/**
	 * Starts at -1, so the first getAdToDisplay call returns entry 0.
	 */
	int currentAdvpPostion = -1;


	int currentFav = 0;

	private String someVariable;

	/**
	 * Method to get a CharSequence of some text with a segment within the text
     * styled using a CharacterStyle
     * @param text <code>CharSequence</code> of some text.
     * @param tokenStr <code>String</code> your start and end token.
     * @param what <code>CharacterStyle</code> styling for the segment.
     * @return the passed in <code>CharSequence</code> with a token segment
     * styled.
	 */
	public static CharSequence setSpanBetweenTokens(CharSequence text,String tokenStr,CharacterStyle... what){

        // 変数 tokenStrの長さ(文字数)取得
		// Token length, used both to step past the opening token and to delete both tokens.
		int tokenLength = tokenStr.length();
		
        // 最初のトークンの直後の位置
		int startIndex = text.toString().indexOf(tokenStr)+tokenLength;
		
        // 次のトークンの位置
		int endIndex = text.toString().indexOf(tokenStr,startIndex);
		
		 // Example with token "**" on "a**b**c": startIndex is 1+2=3 and endIndex is 4, so only
		 // "b" gets the spans. With no token present, startIndex becomes tokenLength-1, so it is
		 // the endIndex check that returns the text unchanged; the same happens when only one
		 // token is present.
		 if(startIndex>-1 && endIndex>-1){
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        	// トークンの間の文字列に指定されたスタイルを適用する。
            //一個のスパンでも２個以上のスパンでも適用できるようLoopを作っている
            for(CharacterStyle span: what)
            	ssb.setSpan(span, startIndex, endIndex, 0);
                // 次に両方のトークンを削除している。
            ssb.delete(endIndex, endIndex+tokenLength);
            // The closing token is deleted first so that startIndex still marks the right place
            // for deleting the opening token; the example above ends as "abc" with "b" styled.
            ssb.delete(startIndex-tokenLength, startIndex);
            return ssb;
        }else
            return text;
    }

	public String getSomeVariable() {
		return someVariable;
	}

	public void setSomeVariable(String someVariable) {
		this.someVariable = someVariable;
	}


	//　オンライン環境をチェックする
	public boolean isOnline(){
		// Returns true only when an active network exists and is connected or connecting; with no
		// active network it returns false.
		ConnectivityManager objConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo objNetworkInfo = objConnectivityManager.getActiveNetworkInfo();
		if(objNetworkInfo != null && objNetworkInfo.isConnectedOrConnecting()){
			return true;
		}

		return false;
	}

	public ArrayList<String> getAdToDisplay(){

		ArrayList<String> addDetails = new ArrayList<String>();

		// Each call advances the counter and wraps from 20 back to 0, so successive calls cycle
		// through 21 entries. The returned list holds the image string first and the url string
		// second.
		currentAdvpPostion++; // increasing position's value
		// checking Local advertisement availability in the list
		if(currentAdvpPostion > 20 )currentAdvpPostion = 0;
		switch(currentAdvpPostion){
					case 0:
								addDetails.add(getString(R.string.localad1Img));
								addDetails.add(getString(R.string.localad1url));
								break;
					case 1:
								addDetails.add(getString(R.string.localad2Img));
								addDetails.add(getString(R.string.localad2url));
								break;
					case 2:
								addDetails.add(getString(R.string.localad3Img));
								addDetails.add(getString(R.string.localad3url));
								break;
					case 3:
								addDetails.add(getString(R.string.localad4Img));
								addDetails.add(getString(R.string.localad4url));
								break;
					case 4:
								addDetails.add(getString(R.string.localad5Img));
								addDetails.add(getString(R.string.localad5url));
								break;
					case 5:
								addDetails.add(getString(R.string.localad6Img));
								addDetails.add(getString(R.string.localad6url));
								break;
					case 6:
								addDetails.add(getString(R.string.localad7Img));
								addDetails.add(getString(R.string.localad7url));
								break;
					case 7:
								addDetails.add(getString(R.string.localad8Img));
								addDetails.add(getString(R.string.localad8url));
								break;
					case 8:
								addDetails.add(getString(R.string.localad9Img));
								addDetails.add(getString(R.string.localad9url));
								break;
					case 9:
								addDetails.add(getString(R.string.localad10Img));
								addDetails.add(getString(R.string.localad10url));
								break;
					case 10:
								addDetails.add(getString(R.string.localad11Img));
								addDetails.add(getString(R.string.localad11url));
								break;
					case 11:
								addDetails.add(getString(R.string.localad12Img));
								addDetails.add(getString(R.string.localad12url));
								break;
					case 12:
								addDetails.add(getString(R.string.localad13Img));
								addDetails.add(getString(R.string.localad13url));
								break;
					case 13:
								addDetails.add(getString(R.string.localad14Img));
								addDetails.add(getString(R.string.localad14url));
								break;
					case 14:
								addDetails.add(getString(R.string.localad15Img));
								addDetails.add(getString(R.string.localad15url));
								break;
					case 15:
								addDetails.add(getString(R.string.localad16Img));
								addDetails.add(getString(R.string.localad16url));
								break;
					case 16:
								addDetails.add(getString(R.string.localad17Img));
								addDetails.add(getString(R.string.localad17url));
								break;
					case 17:
								addDetails.add(getString(R.string.localad18Img));
								addDetails.add(getString(R.string.localad18url));
								break;
					case 18:
								addDetails.add(getString(R.string.localad19Img));
								addDetails.add(getString(R.string.localad19url));
								break;
					case 19:
								addDetails.add(getString(R.string.localad20Img));
								addDetails.add(getString(R.string.localad20url));
								break;
					case 20:
								addDetails.add(getString(R.string.localad21Img));
								addDetails.add(getString(R.string.localad21url));
								break;
		}
		
		return addDetails;
	}

	/**
     * Method to change text format as per input
	 */
	public void changeTextFormat(TextView tv, String t, String headtoken,int segmentCount, int settings)
	{
		CharSequence text = t;
		
		// Each setSpanBetweenTokens call styles and strips only the first remaining token pair, so
		// looping segmentCount times handles up to that many pairs; extra rounds return the text
		// unchanged. Setting 0 and any unlisted setting show the text as given, tokens included.
		switch(settings){
			case 0: //Normal
				tv.setText(text);
				break;
			case 1: //Bold
				for(int i=0; i<segmentCount;i++){
					text = setSpanBetweenTokens(text, headtoken, new StyleSpan(Typeface.BOLD));
				}
				tv.setText(text);
				break;
			case 2: //Bold italic
				for(int i=0; i<segmentCount;i++){
					text = setSpanBetweenTokens(text, headtoken, new StyleSpan(Typeface.BOLD_ITALIC));
				}
				tv.setText(text);
				break;
			case 3: //color red
				for(int i=0; i<segmentCount;i++){
					text = setSpanBetweenTokens(text, headtoken, new ForegroundColorSpan(Color.RED));
				}
				tv.setText(text);
				break;
			case 4: //underline
				for(int i=0; i<segmentCount;i++){
					text = setSpanBetweenTokens(text, headtoken, new UnderlineSpan());
				}
				tv.setText(text);
				break;
			default:
				tv.setText(text);
				break;
		}
	}
}
