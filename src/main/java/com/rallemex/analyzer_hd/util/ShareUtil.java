/*
 * Sets up one social-sharing controller so a single share can go to WeChat chat, WeChat Moments,
 * QQ and QZone with the same text, title, image and target link. The constructor only stores its
 * inputs. initShare must run before any share: it registers the content for each platform and the
 * sign-on handler for each platform with the SDK, then names the four platforms on the
 * controller's config.
 */
package com.rallemex.analyzer_hd.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * @ClassName: ShareUtil
 * @Description: Share功能类，主要支持微信，朋友圈，QQ，QQ空间分享功能
 */
public class ShareUtil {
    /**
     * Obtained from the factory under a fixed descriptor when the object is built; every
     * setShareMedia and getConfig call in initShare goes through this reference.
     */
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    public Activity context;
    public String content;
    public String title;
    public int drawable;

    /**
     * Stores the arguments unchanged and checks none of them; drawable is a resource id that
     * initShare later wraps as the share image.
     */
    public ShareUtil(Activity context, String content, String title, int drawable) {
        this.context = context;
        this.content = content;
        this.title = title;
        this.drawable = drawable;
    }


    public void initShare() {

        // One image object is reused by all four platform payloads built below.
        UMImage localImage = new UMImage(context, drawable);


        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setShareImage(localImage);
        weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallemex.analyzer_hd");
        mController.setShareMedia(weixinContent);


        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallemex.analyzer_hd");
        mController.setShareMedia(circleMedia);


        // The same id and secret pair feeds both WeChat handlers below.
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(context, appID, appSecret);
        wxHandler.addToSocialSDK();


        // A second handler with the circle flag set registers the Moments target apart from plain
        // chat, which uses the handler above.
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();


        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(localImage);
        qqShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallemex.analyzer_hd");
        mController.setShareMedia(qqShareContent);


        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);

        qzone.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.rallemex.analyzer_hd");
        qzone.setTitle(title);
        qzone.setShareImage(localImage);
        mController.setShareMedia(qzone);

        // The QQ and QZone handlers receive identical id and key values.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // Restricts the configured platforms to these four, each of which had content and a
        // handler registered above.
        mController.getConfig().setPlatforms(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        );
    }
}
