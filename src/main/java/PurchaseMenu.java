/*
 * Shows a full-screen text menu for paid SMS actions and sends the purchase message. One shared
 * instance comes from getInstance. setMode picks the text and marks the menu active, and handleKey
 * either dismisses the menu or switches its mode. paint and drawBanner draw on a fixed 176 by 220
 * area, and sendPurchaseSms builds the message body from the current mode and sends it through the
 * wireless messaging API.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class PurchaseMenu {
	private static PurchaseMenu instance;
	private String mode;
	private boolean active = false;
	private final String[] extraLifeText = {"按7键增加生命"};
	private final String[] buyText = {"发送短信买命","","资费:1元","确定键:发送","右软键:返回"};
	private final String[] levelUpText = {"进入精彩下一关","","资费:1元","确定键:发送","右软键:返回"};
	private final String[] exitText = {"游戏退出","","发送消息失败!","游戏即将退出"};
	
	public boolean isActive() {
		return active;
	}
	
	public String getMode() {
		return mode;
	}
	private PurchaseMenu() {}
	
	public static PurchaseMenu getInstance() {
		if (instance == null)
			instance = new PurchaseMenu();
		return instance;
	}

	private String buildSmsCode(String models) {
		StringBuffer sb = new StringBuffer();
		appendPrefix(sb);
		sb.append(models);
		sb.append("0");
		return sb.toString();
	}
	
	private void appendPrefix(StringBuffer s) {
		s.append("301");
	}
	
	private String buildKeyword() {
		StringBuffer s = new StringBuffer();
		s.append("JH");
		s.append("03");
		s.append("010");
		s.append("0");
		return s.toString();
	}
	
	/**
	 * For mode "01" the body is "301" + "01" + "0" followed by "JH030100", giving
	 * "301010JH030100".
	 */
	public boolean sendPurchaseSms() {
		String address = null;
		String text = null;
		address = "123456789";
		text = buildSmsCode(mode) + buildKeyword();
		return sendSms(address,text);
	}
	
	// retries when no message can be created or an I/O error occurs
	private boolean sendSms(String address,String text) {
		MessageConnection conn =null;
		boolean result=true;
		try {
			String url = "sms://" + address;
			conn = (MessageConnection) Connector.open(url);
			if (conn.newMessage("text") == null) {
				return sendSms(address,text);
			}
			final TextMessage txtMsg = (TextMessage) conn.newMessage("text");
			txtMsg.setAddress(url);
			txtMsg.setPayloadText(""+text);
			conn.send(txtMsg);
		} catch (IOException e) {
			return sendSms(address,text);
		} catch (Throwable e) {
			result = false;
		}
		if (conn != null) {
			try {
				conn.close();
				return result;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	
	public void setMode(String s) {
		mode = s;
		active = true;
	}
	
	/**
	 * Clears the whole 176 by 220 area, then puts the soft-key labels in the bottom-left and
	 * bottom-right corners.
	 */
	public void paint(Graphics g){
		g.setColor(0x00000000);
		g.fillRect(0,0,176,220);
		drawMenuText(g);
		g.setColor(0x00ffffff);
		g.drawString("确定", 0, 220-GraphicsUtil.smallFont.getHeight(), 0);
		g.drawString("返回", 176-GraphicsUtil.smallFont.stringWidth("返回"),
				220-GraphicsUtil.smallFont.getHeight(), 0);
	}
	
	/**
	 * Either soft key closes the menu; '#' or '7' switches it to the "07" purchase text and keeps
	 * it active.
	 */
	public void handleKey( int keyCode ) {
		switch (keyCode) {
		case -7: // soft keys
		case -6:
			active = false;
			break;
		case 35: // '#'
		case 55: // '7'
			setMode("07");
			break;
		default:
		}
	}
	
	/**
	 * Text is centred vertically: five lines at a font height of 16 start at (220 - 80) / 2 = 70.
	 */
	private void drawMenuText(Graphics g){
		if (mode.equals("01")) {
			int y = (220 - levelUpText.length*GraphicsUtil.smallFont.getHeight())/2;
			GraphicsUtil.drawCenteredLines(g,levelUpText,y);
		} else if(mode.equals("07")) {
			int y = (220 - buyText.length*GraphicsUtil.smallFont.getHeight())/2;
			GraphicsUtil.drawCenteredLines(g,buyText,y);
		} else if(mode.equals("07")){
			int y = (220 - exitText.length* GraphicsUtil.smallFont.getHeight())/2;
			GraphicsUtil.drawCenteredLines(g,exitText,y);			
		}
	}
	
	/**
	 * Draws a translucent strip exactly as tall as the hint lines along the bottom edge, then the
	 * text over it.
	 */
	public void drawBanner(Graphics g) {
		PurchaseMenu.fillTranslucentRect(
				g, 
				0,220 - extraLifeText.length* GraphicsUtil.smallFont.getHeight(),
				176, extraLifeText.length* GraphicsUtil.smallFont.getHeight(),
				-2013265920);
		GraphicsUtil.drawCenteredLines(g,extraLifeText,220 - extraLifeText.length* GraphicsUtil.smallFont.getHeight());
	}
	
    /**
     * A fully opaque colour uses a plain fillRect, a zero alpha draws nothing, and any other alpha
     * is blended through drawRGB with alpha processing on.
     */
    public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int argb)
    {
        if(w <= 0 || h <= 0)
        {
            return;
        }
        if((argb & 0xff000000) == 0xff000000)
        {
            g.setColor(argb);
            g.fillRect(x, y, w, h);
            return;
        }
        if((argb & 0xff000000) != 0)
        {
            int npixel = w * h;
            int pixel[] = new int[npixel];
            pixel[0] = argb;
            // fill the buffer by doubling the copied span
            for(int i = 1; i < npixel; i += i)
            {
                int len = i;
                if(i + len > npixel)
                {
                    len = npixel - i;
                }
                System.arraycopy(pixel, 0, pixel, i, len);
            }

            g.drawRGB(pixel, 0, w, x, y, w, h, true);
        }
    }

}
