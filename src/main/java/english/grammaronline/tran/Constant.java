package english.grammaronline.tran;

/**
 * Values the screens hand to each other, and the addresses they call.
 */
public class Constant {
    public static String checkString;
    public static boolean isGrammar;
    public static boolean typeSearch;
    public static String pointGrammar = "";
    public static String adstype = "admod";
    // A grammar point's page is this address followed by the point's name.
    public static String urlgrammar = "https://grammar.example/point/";
    public static String apiUserInsert = "https://api.example/user/insert";
}
