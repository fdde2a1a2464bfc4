/*
 * Holds the string constants used for server requests, grouped into nested classes: endpoint URLs,
 * action names, the request key that carries the action, and base URLs. Hosts differ by group:
 * LOGIN_PATH, OTHER_PATH and UPLOAD_IMAGE share one https host, while PUBLIC_PATH and USER_PATH
 * share another.
 */
package com.gy.peichebaocar.config;

/**
 * Every field is a static final String literal, a compile-time constant, so the compiler copies
 * its value into the calling code; after changing one, recompile the callers.
 */
public class Constants {
	
	/**
     * URL
     */
    public final class URL {
        /**
         * Login, the common ajax actions and the member paths go over https, while the PUBLIC path
         * uses plain http on another host.
         */
        public static final String LOGIN_PATH = "https://www.trade-portal.example/common/ajax.aspx";
        public static final String PUBLIC_PATH = "http://www.freight-service.example/api/ajax.aspx";
        public static final String OTHER_PATH = "https://www.trade-portal.example/common/ajax_member.aspx";
        public static final String USER_PATH="https://www.freight-service.example/api/ajax_member.aspx";
        public static final String UPLOAD_IMAGE = "https://www.trade-portal.example/common/upload.aspx?action=upload";

    }

    /**
     * 向服务器请求时的一些Action参数
     */
    public final class Params_ACTION {

        public static final String FORGETPWFORM_STEP2 = "forgetpwform_step2";    //重设密码

        public static final String LOGIN="login";//登录

        public static final String GETAREA="getarea";//获取地址

        public static final String GETPRODUCTCLASS="getproductclass";//所有的工厂产品类

        public static final String GETCARORDER="getcarorder";
        public static final String GETCARORDERLIST="getcarorderlist";
        public static final String REGISTER="register";//注册
        public static final String GETSMSVERIFY="getsmsverify";// 获取验证码
        public static final String GETUSER="getuser";

        /**
         *  发布货源的一些Action
         */
        public static final String ADDORDER="addorder";
        /**
         * 获取gps运行轨迹的一些action
         */
        public static final String GETCARGPS="getcargps";
        
    }

    /**
     * 与服务器交互时的一些参数
     */
    public final class Params_KEY {
        /**
         * Request parameter name; per the comment on Params_ACTION, the values listed there are
         * what gets sent as action parameters.
         */
        public static final String ACTION = "action";

    }
   
    /**
     * url常量 
     */
	 public final class CONSTANT {
		 // GPS信息
		 public static  final String HTTP_GPS="http://api.freight-service.example/";
		 /**
		  * Base that LOGIN_PATH, OTHER_PATH and UPLOAD_IMAGE all extend with a page name.
		  */
		 public static final String HTTP_Login="https://www.trade-portal.example/common";
		 // 交易相关
		 public static final  String HTTP_Order="http://www.freight-service.example/api";
	}
}
