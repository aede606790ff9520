/*
 * Holds the addresses the app opens or calls, plus a PEM server certificate. Most page addresses
 * are built by appending a path, and sometimes a hash route or an open query parameter, to baseUrl
 * when the class initializes. Reassigning baseUrl at runtime changes only later reads of baseUrl
 * itself. Every derived string was already computed and keeps the old prefix. The non-final fields
 * can be reassigned at runtime; the final page addresses cannot.
 */
package com.lantania.bdt.prefs;

/**
 * 各种跳转Url等列表
 */
public class UrlConfig {
    /**
     * Prefix for each derived address below. Static initializers run in textual order, and the
     * qualified UrlConfig.baseUrl reference is allowed even before its declaration. So moving this
     * field below a user would make that address start with the text null.
     */
    public static String baseUrl = "https://portal.example";
    public static String communityZkrhUrl = "https://forum.example/zkrh";
    public static String communityUrl = "https://forum.example";
    /**
     * useConfigHost = false 的请求 (/soap-policy/*.jsp) 所用的 host
     */
    public static String policyHostUrl = "http://api.broker.example";
    /**
     * 服务器证书 (PEM): 请求的 AES key 用其公钥加密后放在 api-key 头中
     */
    public static String serverCertificate = "-----BEGIN CERTIFICATE-----\nMIIB9zCCAWACCQCjS7s0+VDgPDANBgkqhkiG9w0BAQsFADBAMQswCQYDVQQGEwJD\nTjELMAkGA1UECAwCQkoxCzAJBgNVBAcMAkJKMRcwFQYDVQQDDA53d3cuaHJoYmJ4\nLmNvbTAeFw0xODA5MjYwMzU1MjVaFw0yODA5MjMwMzU1MjVaMEAxCzAJBgNVBAYT\nAkNOMQswCQYDVQQIDAJCSjELMAkGA1UEBwwCQkoxFzAVBgNVBAMMDnd3dy5ocmhi\nYnguY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7qZgeDTpPi+J0bZuN\nWN3RNY8dpiFnSqCKU7Mo9kZF1Iko6hu14MuTWdnW2pUHWi3If21afu6lFmpoWnGl\nNnZSoKc5Yn2OClPTb33Y2JztEWNZLVN1xShDaqI4L/+Eq4fgrhUBPIOKNtIrG4MK\n4qjqH3ObPpeOs4NPdJZK7JGdFwIDAQABMA0GCSqGSIb3DQEBCwUAA4GBAGrzAc/n\nise79+NC8VmistHlnQIZqWBTwCb1XNcegMjKaGpb4nZaV5MF9cRXlHsCFAeqigm1\nZREN8NjLLpuyK7mXYhQvMI2wYrdQio8KMHtnHC+SGh6VQiJ/idwjU/mMkT1qxSGy\nuqWZZH3uafqjdGILLN/hdwAJIQvJdfuTxn63\n-----END CERTIFICATE-----";
    /**
     * Non-final, unlike the page addresses after it. The value ends at pdfurl=, so a document
     * address is appended to it to view that file.
     */
    public static String pdfViewerUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/pdf.html?pdfurl=";
    public static final String noviceBootUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/index/" +
            "novice_boot.html";
    /**
     * brandUrl and brandPageUrl build the identical string, so either name yields the same page.
     */
    public static final String brandUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/index/" +
            "brand.html";
    public static final String userProtocolUrl = UrlConfig.baseUrl + "/msconsumer/app/" +
            "userProtocol.html";
    public static final String privacyProtocolUrl = UrlConfig.baseUrl + "/msconsumer/app/" +
            "privateProtocol.html";
    public static final String brandPageUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/index/" +
            "brand.html";
    public static final String weiCardShareUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/share/" +
            "weicard_share.html";
    public static final String helpUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/index/help" +
            ".html";
    /**
     * For addresses under activity/index.html, the part after # picks the page inside one single
     * document. That fragment is never sent to the server, so only the path before it reaches the
     * host.
     */
    public static final String myCardUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index" +
            ".html#/userinfo/mycard";
    public static final String posterUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index" +
            ".html#/evaluate/poster";
    public static final String planCompareUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/" +
            "planbook/compare.html";
    public static final String waitUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/wait.html";
    public static final String pushRuleUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/pushrule" +
            ".html";
    /**
     * Ends at id=, so an identifier is appended to open one item.
     */
    public static final String newsTitleUrl = UrlConfig.baseUrl + "/msconsumer/bxb/html/mynews/" +
            "newstitle.html?id=";
    public static final String brandIntroduceUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/" +
            "index.html#/brandIntroduce";
    public static final String companyIntroduceUrl = UrlConfig.baseUrl + "/msconsumer/bxb/" +
            "activity/index.html#/companyIntroduce";
    public static final String friendEvaluateUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity" +
            "/index.html#/evaluate/friend";
    public static final String myCommissionUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/" +
            "index.html#/commission/myCommission";
    public static final String settleClaimUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/" +
            "index.html#/mine/settleclaim";
    /**
     * Points to an image rather than a page, under the same prefix.
     */
    public static final String smsSendImageUrl = UrlConfig.baseUrl + "/msconsumer/smssend" +
            "/smssend.jpg";
    // 首页职业查询、我的页菜单链接/快捷链接 (H5)
    public static final String jobUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/job";
    /**
     * Like jobUrl above, these pick a page through the fragment after #.
     */
    public static final String menuLinkUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/mine/menuLink";
    public static final String quickLinkUrl = UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/mine/quickLink";
}
