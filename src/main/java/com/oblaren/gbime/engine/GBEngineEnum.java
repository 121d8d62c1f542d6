/*
 * Integer codes shared by Java and the native engine in GBEngineApi: language and engine
 * selectors, return codes, input states, input-method numbers, candidate types, option bit flags,
 * and key and event codes. The values are passed straight into native calls or compared against
 * their results, so each number must match what the library uses and must not be renumbered.
 * GBIMEHelper uses GBL_Chinese, GBL_English, GBIM_Pinyin, GB_ENGINE_ALPHABETIC and GBReturn.GBOK.
 * The outer class and both nested classes hold only constants.
 */
package com.oblaren.gbime.engine;

/**
 * 引擎枚举类型
 */
public class GBEngineEnum{
	/**
	 * Language codes, not indexes: GBIMEHelper.init passes GBL_Chinese to GBEngineApi.a and aa,
	 * and GBL_English to a.
	 */
	public static final int	GBL_Chinese = 4; 	
	public static final int	GBL_English = 9;
	
	/**
	 * A numbering separate from the GBL codes; getPinyinCode passes GB_ENGINE_ALPHABETIC (1) as
	 * the mode argument of GBEngineApi.acd.
	 */
	public static final int GB_ENGINE_CHINESE = 0;
	public static final int GB_ENGINE_ALPHABETIC = 1;
	public static final int GB_ENGINE_SYNTAX = 2;
	public static final int GB_ENGINE_FUNCTION = 3;
	
	/**
	 * Status codes come in bands: 0 to 3, 16 to 25, 33 to 38, and large negative GBE_ values. Only
	 * GBOK is 0, and GBIMEHelper treats every other value, positive or negative, as failure.
	 */
	public final class GBReturn{
		public static final int GBOK = 0;
		public static final int GBIngore = 1;
		public static final int GB_NOT_HANDLED = 2;   
		public static final int GB_Failed = 3; 
		public static final int Failed = 16;      
		public static final int EngineNotInit = 17;   
		public static final int NoEngine = 18;   
		public static final int NullEvent = 19;
		public static final int InvalidEventType = 20;
		public static final int NullInitData = 21;
		public static final int InvalidInputMode = 22;
		public static final int UnsupportedLanguageType = 23;
		public static final int InvalidKeyType = 24;
		public static final int InvalidKey = 25;
		
		public static final int Chn_Begin = 33;  
		public static final int Latin_Begin = 34;      
		public static final int Latin_Init_Only = 35;     
		public static final int Chn_Init_Only = 36;   
		public static final int Init_ArraySize_OutOfRange = 37;   
		public static final int MMIConfigError = 38; 
		
		public static final int GBE_API_WRONG_STRING_IN_WRONG_STATUS = -16324;	// 此状态不支持的字符串输入
		public static final int GBE_ALP_WORD_EXISTS = -4073;	// 串已存在于用户词条库中
		public static final int GBE_CHN_SH_DUPLICATE = -8158;
	}
	
	public static final int GBIMS_INITIAL = 0;
	public static final int GBIMS_INPUT = 1;		
	public static final int GBIMS_CHN_UAW = 2;
	public static final int GBIMS_ALP_UAW_NO_MORE_CAND = 3;
	public static final int GBIMS_ALP_UAW_BEGIN = 4;
	public static final int GBIMS_ALP_UAW = 5;
	public static final int GBIMS_ALP_UAW_Confirm = 6;		
	public static final int GBIMS_ASSOCIATE = 7;			
	public static final int GBIMS_SELECTED = 8;				
	public static final int GBIMS_MULTITAP_INTERPUNCTION = 9;	
	public static final int GBIMS_MULTITAP_INTERPUNCTION_BEGIN = 10;
	/**
	 * This is not a state. It equals the number of states above it (0 through 10 is 11), so it can
	 * size a per-state array or bound a loop, and adding a state would mean moving it.
	 */
	public static final int GBIMS_STATUS_COUNT = 11;		

	// 输入法
	public static final int GBIM_Null = 0;
	/**
	 * GBIMEHelper.init passes GBIM_Pinyin (1) to both GBEngineApi.ab and bcab and needs 0 back
	 * from each.
	 */
	public static final int GBIM_Pinyin = 1;
	public static final int GBIM_Stroke = 2;
	public static final int GBIM_Cangjie = 3;
	public static final int GBIM_Bopomofo = 4;
	public static final int GBIM_Jyutping = 5;
	public static final int GBIM_Qwerty_Pinyin = 6;
	public static final int GBIM_Explicit_Bopomofo = 7;
	public static final int GBIM_Qwerty_Jyutping = 8;
	public static final int GBIM_Syntax_Amb_Pinyin = 9;
	public static final int GBIM_Syntax_Exp_Pinyin = 10;
	public static final int GBIM_Half_Qwerty_Pinyin = 11;
	/**
	 * Reserved slots 12 to 16 and 21 to 25 fill the numbering, so GBIM_Predictive stays at 17 and
	 * GBIM_Number at 26.
	 */
	public static final int GBIM_Chn_reserved1 = 12;
	public static final int GBIM_Chn_reserved2 = 13;
	public static final int GBIM_Chn_reserved3 = 14;
	public static final int GBIM_Chn_reserved4 = 15;
	public static final int GBIM_Chn_reserved5 = 16;
	public static final int GBIM_Predictive = 17;
	public static final int GBIM_Explicit_Alphabetic = 18;
	public static final int GBIM_Qwerty_Alphabetic = 19;
	public static final int GBIM_Half_Qwerty_Alphabetic = 20;	
	public static final int GBIM_Alp_reserved1 = 21;
	public static final int GBIM_Alp_reserved2 = 22;
	public static final int GBIM_Alp_reserved3 = 23;
	public static final int GBIM_Alp_reserved4 = 24;	
	public static final int GBIM_Alp_reserved5 = 25;
	public static final int GBIM_Number = 26;		
	public static final int GBIM_Korean = 27;

	/**
	 * Candidate-type codes form a plain sequence from 0 to 6, not bit flags.
	 */
	public static final int GBCT_Normal = 0;									
	public static final int GBCT_Associate = 1;    								
	public static final int GBCT_Symbol = 2;                                   	
	public static final int GBCT_MultiTap_Lower_Cap = 3;                     	
	public static final int GBCT_MultiTap_Cap = 4;                       	
	public static final int GBCT_MultiTap_Lower = 5;                          	
	public static final int GBCT_WordsSpellCorrection = 6;                      

    // 汉字输入引擎配置参数
    public static final int GBCFG_OPEN_CORRECTION = 2;	//开启纠错
    /**
     * Every GBCFG value is a single bit (2, 8, 16, 32, 64, 128, 32768, 4194304), so several
     * options combine with bitwise OR into one word; for example, N/L plus K/G is 16 | 128 = 144.
     */
    public static final int GBCFG_PINYIN_FUZZY_N_L = 16;	//开启N/L不分
    public static final int GBCFG_PINYIN_FUZZY_NG_N = 32;	//开启NG/N不分		
    public static final int GBCFG_PINYIN_FUZZY_H_F = 8;	//开启H/F不分
    public static final int GBCFG_PINYIN_FUZZY_R_L = 32768;	//开启R/L不分
    public static final int GBCFG_PINYIN_FUZZY_XH_X = 64;	//开启XH/X不分
    public static final int GBCFG_PINYIN_FUZZY_K_G = 128;	//开启K/G不分
    public static final int GBCFG_TRANSLATE_INPUT_STRING = 4194304;
	// 字母输入引擎配置参数				                                 	                      		
	public static final int GBALP_FIRST_KEY_ASSOC	= 256;
	/**
	 * The alphabetic flags (256, 16384, 16) are single bits too, but 16 is also
	 * GBCFG_PINYIN_FUZZY_N_L, so a bit's meaning depends on which group's configuration it is
	 * passed in.
	 */
	public static final int GBALP_CLOSE_AVOID_PATENT = 16384;	//关闭避免侵权
	public static final int GBALP_AUTO_CORRECTION = 16;	//打开自动纠错
	
	/**
	 * GBFO values are single bits as well (1 << 17, 18, 19 and 25), so they OR together without
	 * two of them sharing a bit.
	 */
	public static final int GBFO_Chn_Display_Input_Key_Sequence = 262144;	//若为该值，表示启用汉字上屏后显示键按码
	public static final int GBFO_Alp_Open_Associat = 33554432;	//开启联想
	public static final int GBFO_Chn_All_Num_Can_Continuously_Input = 131072;         //设置数字是否可连续输入
	public static final int GBFO_Alp_All_Num_Can_Continuously_Input = 524288;         //设置字母模式下数字是否可连续输入
	
	/**
	 * Keys that have a character use that character's value: ASCII for digits, lowercase letters
	 * and punctuation, and Unicode code points for Bopomofo. Engine-only commands sit at 128 to
	 * 148, and the ambiguous keys sit at 16 to 23.
	 */
	public final class GBEvent{
		public static final int GBEvent_None = 0;		
		public static final int GBKEY_LEFT = 1;			
		public static final int GBKEY_RIGHT = 2;		
		public static final int GBKEY_UP = 3;
		public static final int GBKEY_DOWN = 4;	    
		public static final int GBKEY_OK = 5;	
		/**
		 * BACK, RETURN and SPACE equal ASCII backspace (8), carriage return (13) and space (32).
		 */
		public static final int GBKEY_BACK = 8;	    
		public static final int GBKEY_RETURN = 13;
		public static final int GBKEY_SPACE = 32;   			
		public static final int GBKEY_COMMA = 44;
		public static final int GBKEY_PERIOD = 46;						 
		/**
		 * GBKEY_0 to GBKEY_9 are '0' to '9' (48 to 57), so digit d maps to 48 + d; for example,
		 * '7' is 55.
		 */
		public static final int GBKEY_0 = 48;			
		public static final int GBKEY_1 = 49;
		public static final int GBKEY_2 = 50;
		public static final int GBKEY_3 = 51;
		public static final int GBKEY_4 = 52;
		public static final int GBKEY_5 = 53;
		public static final int GBKEY_6 = 54;
		public static final int GBKEY_7 = 55;
		public static final int GBKEY_8 = 56;
		public static final int GBKEY_9 = 57;
		/**
		 * Letter keys are lowercase ASCII: GBKEY_A is 'a' (97) and GBKEY_Z is 'z' (122). Uppercase
		 * 'A' (65) matches no constant here.
		 */
		public static final int GBKEY_A = 97;			
		public static final int GBKEY_B = 98;
		public static final int GBKEY_C = 99;
		public static final int GBKEY_D = 100;
		public static final int GBKEY_E = 101;
		public static final int GBKEY_F = 102;
		public static final int GBKEY_G = 103;
		public static final int GBKEY_H = 104;
		public static final int GBKEY_I = 105;
		public static final int GBKEY_J = 106;
		public static final int GBKEY_K = 107;
		public static final int GBKEY_L = 108;
		public static final int GBKEY_M = 109;
		public static final int GBKEY_N = 110;
		public static final int GBKEY_O = 111;
		public static final int GBKEY_P = 112;
		public static final int GBKEY_Q = 113;
		public static final int GBKEY_R = 114;
		public static final int GBKEY_S = 115;
		public static final int GBKEY_T = 116;
		public static final int GBKEY_U = 117;
		public static final int GBKEY_V = 118;
		public static final int GBKEY_W = 119;
		public static final int GBKEY_X = 120;
		public static final int GBKEY_Y = 121;
		public static final int GBKEY_Z = 122;		
		/**
		 * Commands 128 to 148 run without gaps just above 'z' (122), so none of them collides with
		 * a printable ASCII key.
		 */
		public static final int GBKEY_NEXT_PAGE_CANDIATE = 128;
		public static final int GBKEY_PREV_PAGE_CANDIATE = 129;
		public static final int GBKEY_NEXT_CANDIDATE = 130;
		public static final int GBKEY_PREV_CANDIDATE = 131;
		public static final int GBKEY_NEXT_ROW_CANDIDATE = 132;
		public static final int GBKEY_PREV_ROW_CANDIDATE = 133;
		public static final int GBKEY_NEXT_PAGE_SYLLABLE = 134;
		public static final int GBKEY_PREV_PAGE_SYLLABLE = 135;
		public static final int GBKEY_NEXT_SYLLABLE = 136;
		public static final int GBKEY_PREV_SYLLABLE = 137;
		public static final int GBEVENT_SELECT_SYLLABLE_PAGED = 138;
		public static final int GBEVENT_SELECT_SYLLABLE = 139;
		public static final int GBEVENT_SELECT_CANDIDATE_BY_INDEX = 140;
		public static final int GBEVENT_SELECT_CANDIDATE = 141;
		public static final int GBEVENT_SET_CANDIDATE_SELECTED = 142;
		public static final int GBEVENT_INPUT_UNICODE = 143;
		public static final int GBEVENT_UPDATE_CANDIDATE = 144;
		public static final int GBEVENT_SET_INPUT_STRING = 145;
		public static final int GBEVENT_SET_SYLLABLE_TONE = 146;
		public static final int GBEVENT_SELECT_CANDIDATE_BY_ITSELF = 147;
		public static final int GBEVENT_SELECY_COMPONENT = 148;
		/**
		 * These are declared after the events but numbered 16 to 23. That places them in the gap
		 * between GBKEY_RETURN (13) and GBKEY_SPACE (32), which no other key uses.
		 */
		public static final int GBKEY_AMB_SPECIAL_A = 16;  			
		public static final int GBKEY_AMB_SPECIAL_B = 17;			
		public static final int GBKEY_AMB_SPECIAL_C = 18;				
		public static final int GBKEY_AMB_SPECIAL_D = 19;   			
		public static final int GBKEY_AMB_SPECIAL_E = 20;  			
		public static final int GBKEY_AMB_SPECIAL_F = 21;			
		public static final int GBKEY_AMB_SPECIAL_G = 22;				
		public static final int GBKEY_AMB_SPECIAL_H = 23;				
		/**
		 * Bopomofo keys are the Unicode code points U+3105 (ㄅ) to U+312D, in the block's own
		 * contiguous order, so ch - 0x3105 gives a 0-based index; for example, ㄆ (0x3106) gives 1.
		 */
		public static final int GBKEY_BPMF_B = 0x3105;   				
		public static final int GBKEY_BPMF_P = 0x3106;			
		public static final int GBKEY_BPMF_M = 0x3107;
		public static final int GBKEY_BPMF_F = 0x3108;
		public static final int GBKEY_BPMF_D = 0x3109;
		public static final int GBKEY_BPMF_T = 0x310A;
		public static final int GBKEY_BPMF_N = 0x310B;
		public static final int GBKEY_BPMF_L = 0x310C;
		public static final int GBKEY_BPMF_G = 0x310D;
		public static final int GBKEY_BPMF_K = 0x310E;
		public static final int GBKEY_BPMF_H = 0x310F;
		public static final int GBKEY_BPMF_J = 0x3110;
		public static final int GBKEY_BPMF_Q = 0x3111;
		public static final int GBKEY_BPMF_X = 0x3112;
		public static final int GBKEY_BPMF_ZH = 0x3113;
		public static final int GBKEY_BPMF_CH = 0x3114;
		public static final int GBKEY_BPMF_SH = 0x3115;
		public static final int GBKEY_BPMF_R = 0x3116;	
		public static final int GBKEY_BPMF_Z = 0x3117;			
		public static final int GBKEY_BPMF_C = 0x3118;			
		public static final int GBKEY_BPMF_S = 0x3119;				
		public static final int GBKEY_BPMF_A = 0x311A;				
		public static final int GBKEY_BPMF_O = 0x311B;   				
		public static final int GBKEY_BPMF_E = 0x311C;			
		public static final int GBKEY_BPMF_EH = 0x311D;
		public static final int GBKEY_BPMF_AI = 0x311E;
		public static final int GBKEY_BPMF_EI = 0x311F;
		public static final int GBKEY_BPMF_AU = 0x3120;
		public static final int GBKEY_BPMF_OU = 0x3121;
		public static final int GBKEY_BPMF_AN = 0x3122;
		public static final int GBKEY_BPMF_EN = 0x3123;
		public static final int GBKEY_BPMF_ANG = 0x3124;
		public static final int GBKEY_BPMF_ENG = 0x3125;
		public static final int GBKEY_BPMF_ER = 0x3126;
		public static final int GBKEY_BPMF_I = 0x3127;
		public static final int GBKEY_BPMF_U = 0x3128;
		public static final int GBKEY_BPMF_IU = 0x3129;
		public static final int GBKEY_BPMF_V = 0x312A;
		public static final int GBKEY_BPMF_NG = 0x312B;
		public static final int GBKEY_BPMF_GN = 0x312C;
		public static final int GBKEY_BPMF_IH = 0x312D;
	    

		
		//声调
		public static final int GBKEY_BPMF_TONE_1 = 713;
		/**
		 * Tone keys are decimal Unicode code points of the tone marks: TONE_1 = 713 = U+02C9 (ˉ)
		 * and TONE_3 = 711 = U+02C7 (ˇ). Because of that, their values do not rise with the tone
		 * number. TONE_NULL uses the small value 6 instead.
		 */
		public static final int GBKEY_BPMF_TONE_2 = 714;
		public static final int GBKEY_BPMF_TONE_3 = 711;
		public static final int GBKEY_BPMF_TONE_4 = 715;
		public static final int GBKEY_BPMF_TONE_5 = 729;
		public static final int GBKEY_BPMF_TONE_NULL = 6;
	}
}
