/*
 * Keeps separate static copies of many of GlobalData's playback fields with the same defaults,
 * except isSwapSyn, which starts false here but true there. Nothing shown links the two classes,
 * so a change to one leaves the other unchanged.
 */
package com.example.data;

import com.utils.DataRGB;
import com.utils.DataTime;

public class TempMessage {


    public static String rate="0";
    public static String frameRate="0";
    public static boolean isSwapSyn = false;//漫游

    public static int effTotal=0;								//当前效果总数
    public static int soundTotal=0;								//当前音频总数
    public static int dynamicTotal=0;								//灵动总数
    public static String sensitivity="0";							//灵敏度
    public static DataRGB dataRGB=new DataRGB("0", "0", "0", "0", "0", "0","0");						//全局频域基色调节
    public static DataTime dataTime=new DataTime();									//获取的系统时间
    public static int DMX=0;										//DMX 的地址	
    public static int playType=0;										//当前播放类型
    public static int playMode=0;										//当前播放序号
    public static int autoFlag=0;										//自动播放
    public static int contType=0;										//控制台型号
    public static boolean isChinese=false;								//中文

}
