package game.script;

/**
 * The copyright details shown in the launch gate's footer. Placeholder values.
 */
public class ScriptConfig {
    //著作权人
    public static String companyName = "某某网络科技有限公司";
    //软著登记号
    public static String copyrightRegNo = "2024SR0000000";
    //证书号
    public static String copyrightCertNo = "软著登字第0000000号";
}
