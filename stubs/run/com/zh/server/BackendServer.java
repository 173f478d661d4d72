// Stands in for the app's backend server: answers the app's requests on 127.0.0.1:8089, state in memory seeded from seed.json.
package com.zh.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

	/** The seed file and the data folder (head images, product images), read from the project's root. */
	static final String DIR = "stubs/run/com/zh/server/";
	static final String BASE = "http://127.0.0.1:8089/";
	static final ObjectMapper M = new ObjectMapper();
	/** Request accountType code, AccountInfo property suffix, history row accountType. */
	static final String[][] ACCOUNTS = { { "T0", "T0", "T+0" }, { "T1", "T1", "T+1" }, { "D0", "D0", "D+0" },
			{ "CM", "Comm", "佣金账户" }, { "WECHAT", "Wechat", "微信账户" }, { "MEMBER", "Member", "会员账户" } };

	static HttpServer server;
	static ObjectNode data;
	static int seq;

	/** Starts the server once (later calls do nothing); the state is the seed's. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
	}

	/** Stops the server, so the app finds nothing at its address; start() brings it back. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Reloads the seed, dropping every change made since. */
	public static synchronized void reset() throws IOException {
		data = (ObjectNode) M.readTree(new File(DIR + "seed.json"));
		data.putObject("orders");
		long day = 24L * 3600 * 1000;
		for (JsonNode m : data.get("merchants"))
			for (JsonNode h : m.path("history")) {
				String t = h.get("transTime").asText();
				t = t.replace("yesterday", date(-day)).replace("today", date(0));
				((ObjectNode) h).put("transTime", t);
			}
	}

	/** The WeChat side pays an order: it turns SUCCESS and its amount goes to the merchant's WeChat account. */
	public static synchronized boolean payOrder(String orderId, String transactionId, String issuer) {
		ObjectNode o = (ObjectNode) data.get("orders").get(orderId);
		if (o == null || "SUCCESS".equals(o.get("status").asText()))
			return false;
		o.put("status", "SUCCESS").put("result", "支付成功").put("transactionId", transactionId).put("issuer", issuer);
		credit(find("customerNo", o.get("customerNo").asText()), "WECHAT", new BigDecimal(o.get("amount").asText()), "微信收款");
		return true;
	}

	/** A copy of a merchant's state, for a run to check what the server stored. */
	public static synchronized JsonNode merchant(String customerNo) {
		return find("customerNo", customerNo).deepCopy();
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			Map<String, String> p = params(ex);
			synchronized (BackendServer.class) {
				if (name.equals("createQrCode.action")) {
					out = qrCode(p);
					type = "image/png";
				} else if (name.equals("showImg.action")) {
					out = Files.readAllBytes(new File(DIR + "data/" + p.get("fileName")).toPath());
					type = "image/png";
				} else {
					out = M.writeValueAsBytes(answer(name, p));
				}
			}
		} catch (Exception e) {
			status = 404;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static ObjectNode answer(String name, Map<String, String> p) throws Exception {
		if (name.equals("operatorLogin")) {
			ObjectNode m = find("loginName", p.get("loginName"));
			if (m == null || !m.get("password").asText().equals(p.get("password")))
				return reply("01", "用户名或密码错误", null);
			ObjectNode ol = m.get("login").deepCopy();
			ol.set("list", data.get("payTypes"));
			ol.put("customerNo", m.get("customerNo").asText());
			ol.put("userName", m.get("shortName").asText());
			ol.put("url", BASE + "mpos/showImg.action?fileName=headimg/" + m.get("wechatId").asText() + ".png");
			return reply("00", "登录成功", ol);
		}
		ObjectNode who = find("customerNo", p.get("customerNo"));
		if (who != null && who.has("frozen"))
			return reply("01", who.get("frozen").asText(), null);
		if (name.equals("bankInfoQuery")) {
			ArrayNode list = M.createArrayNode();
			for (JsonNode b : data.get("banks"))
				if (like(p.get("bankCode"), b.get("bankCode").asText()) && like(p.get("city"), b.get("city").asText())
						&& ("%".equals(p.get("openBankName")) || b.get("name").asText().contains(p.get("openBankName"))))
					list.addObject().put("id", b.get("id").asText()).put("name", b.get("name").asText());
			return reply("00", "查询成功", list.size() == 0 ? null : M.createObjectNode().set("list", list));
		}
		if (name.equals("posProductQuery"))
			return reply("00", "查询成功", M.createObjectNode().set("list", data.get("posProducts")));
		if (name.equals("applyCredit")) {
			for (JsonNode a : data.withArrayProperty("credits"))
				if (a.get("identityNo").asText().equals(p.get("identity")))
					return reply("01", "该身份证已有贷款申请在审核中", null);
			ObjectNode c = M.createObjectNode().put("companyName", p.get("companyName")).put("organization", p.get("organization"))
					.put("linkMan", p.get("linkman")).put("phoneNo", p.get("phoneNo")).put("email", p.get("email"))
					.put("identityNo", p.get("identity")).put("remark", p.get("remark"));
			data.withArrayProperty("credits").add(c);
			return reply("00", "申请已提交，请等待审核", c);
		}
		ObjectNode m = p.containsKey("customerNo") ? find("customerNo", p.get("customerNo")) : find("accountId", p.get("accountId"));
		if (m == null)
			return reply("01", "商户不存在", null);
		switch (name) {
		case "customerInfo":
			return reply("00", "查询成功", m.get("customerInfo"));
		case "settleAccountInfo":
			return reply("00", "查询成功", m.get("settleAccount"));
		case "accountInfo":
			ObjectNode ai = M.createObjectNode().put("accountId", m.get("accountId").asText());
			BigDecimal total = BigDecimal.ZERO;
			for (String[] a : ACCOUNTS) {
				BigDecimal b = m.path("balances").path(a[0]).decimalValue();
				total = total.add(b);
				ai.put("balance" + a[1], b).put("status" + a[1], m.path("statuses").path(a[0]).asText("FALSE"));
			}
			return reply("00", "查询成功", ai.put("balance", total));
		case "accountHistoryQuery": {
			String day = p.get("transDate").replaceAll("\\D", "");
			String label = "";
			for (String[] a : ACCOUNTS)
				if (a[0].equals(p.get("accountType")))
					label = a[2];
			ArrayNode list = M.createArrayNode();
			for (JsonNode h : m.path("history"))
				if (h.get("transTime").asText().replaceAll("\\D", "").startsWith(day)
						&& (label.isEmpty() || label.equals(h.get("accountType").asText())))
					list.insert(0, ((ObjectNode) h.deepCopy()).put("accountId", m.get("accountId").asText()));
			return reply("00", "查询成功", M.createObjectNode().set("list", list));
		}
		case "updateWithdrawRule":
			m.withObjectProperty("withdrawRules").withObjectProperty(p.get("accountType")).put("settleType", p.get("settleType"));
			return reply("00", "设置成功", null);
		case "recommendTotalInfo": {
			BigDecimal y = BigDecimal.ZERO, mo = BigDecimal.ZERO, all = BigDecimal.ZERO;
			String yd = date(-24L * 3600 * 1000), month = date(0).substring(0, 7);
			for (JsonNode h : m.path("history"))
				if ("佣金账户".equals(h.get("accountType").asText())) {
					BigDecimal a = h.get("amount").decimalValue();
					String t = h.get("transTime").asText();
					all = all.add(a);
					mo = t.startsWith(month) ? mo.add(a) : mo;
					y = t.startsWith(yd) ? y.add(a) : y;
				}
			return reply("00", "查询成功", M.createObjectNode().put("yesterdayTotalAmount", y)
					.put("monthTotalAmount", mo).put("totalAmount", all));
		}
		case "recommendCustQuery": {
			ArrayNode list = M.createArrayNode();
			for (JsonNode c : data.get("merchants"))
				if (m.get("customerNo").asText().equals(c.path("recommendBy").asText()))
					list.addObject().put("wechatId", c.get("wechatId").asText()).put("shortName", c.get("shortName").asText())
							.put("orgName", c.get("orgName").asText()).put("recommendName", m.get("shortName").asText())
							.put("createTime", c.get("createTime").asText());
			return reply("00", "查询成功", M.createObjectNode().set("list", list));
		}
		case "bindPosQuery":
			return reply("00", "查询成功", M.createObjectNode().set("list", m.withArrayProperty("pos")));
		case "unbindPos": {
			ArrayNode pos = m.withArrayProperty("pos");
			for (int i = 0; i < pos.size(); i++)
				if (pos.get(i).get("posSn").asText().equals(p.get("posSn"))) {
					pos.remove(i);
					return reply("00", "解绑成功", null);
				}
			return reply("01", "未找到该设备", null);
		}
		case "purchase": {
			if (!p.getOrDefault("sign", "").startsWith("PNG", 1)) // the signature: a PNG file
				return reply("01", "缺少签名", null);
			BigDecimal amount = new BigDecimal(p.get("amount"));
			ObjectNode pu = M.createObjectNode().put("amount", p.get("amount"));
			if (!data.get("cardPin").asText().equals(p.get("pin")))
				return reply("00", "交易失败", pu.put("responseCode", "55").put("reason", "密码错误"));
			boolean member = "ZH002".equals(p.get("payTypesCode")) || "ZH003".equals(p.get("payTypesCode"));
			credit(m, member ? "MEMBER" : "T1", amount, member ? "会员卡收款" : "刷卡收款");
			return reply("00", "交易成功", pu.put("responseCode", "00").put("reason", ""));
		}
		case "wechatCreateOrder": {
			String id = "WX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
			((ObjectNode) data.get("orders")).putObject(id).put("status", "NOTPAY").put("result", "等待支付")
					.put("amount", BigDecimal.valueOf(Long.parseLong(p.get("amount")), 2).toPlainString()).put("receiveType", "微信扫码")
					.put("orderId", id).put("transTime", now()).put("customerNo", m.get("customerNo").asText());
			return reply("00", "下单成功", M.createObjectNode().put("orderId", id)
					.put("codeImgUrl", BASE + "mpos/createQrCode.action?orderId=" + id));
		}
		case "wechatPayResult":
			return reply("00", "查询成功", ((ObjectNode) data.get("orders").get(p.get("orderId")).deepCopy()).without("customerNo"));
		}
		throw new IOException("unknown request " + name);
	}

	/** Puts an amount on one of the merchant's accounts and records it in the history. */
	static void credit(ObjectNode m, String account, BigDecimal amount, String description) {
		ObjectNode b = m.withObjectProperty("balances");
		b.put(account, b.path(account).decimalValue().add(amount));
		String label = null;
		for (String[] a : ACCOUNTS)
			label = a[0].equals(account) ? a[2] : label;
		m.withArrayProperty("history").addObject().put("accountType", label).put("description", description)
				.put("transTime", now()).put("bizType", "收款").put("amount", amount);
	}

	static ObjectNode reply(String code, String info, JsonNode payload) throws IOException {
		return M.createObjectNode().put("responseCode", code).put("responseInfo", info)
				.put("responseData", payload == null ? "" : M.writeValueAsString(payload));
	}

	static ObjectNode find(String key, String value) {
		for (JsonNode m : data.get("merchants"))
			if (m.path(key).asText().equals(value))
				return (ObjectNode) m;
		return null;
	}

	static boolean like(String asked, String value) {
		return asked == null || "%".equals(asked) || asked.equals(value);
	}

	/** The QR image of a WeChat order's pay link, or of a merchant's poster link. */
	static byte[] qrCode(Map<String, String> p) throws Exception {
		String text = p.containsKey("orderId") ? "weixin://wxpay/bizpayurl?pr=" + p.get("orderId")
				: BASE + "mpos/getAuthCode.action?state=" + p.get("customerNo");
		BitMatrix bm = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage img = new BufferedImage(bm.getWidth(), bm.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bm.getWidth(); x++)
			for (int y = 0; y < bm.getHeight(); y++)
				img.setRGB(x, y, bm.get(x, y) ? 0 : 0xFFFFFF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return png.toByteArray();
	}

	/** Query string, plus the body: a form, or multipart parts (a file part's value is its bytes as text). */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ct.startsWith("multipart/")) {
			String s = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")))) {
				int i = part.indexOf("\r\n\r\n");
				Matcher n = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
				if (i >= 0 && n.find() && n.start() < i)
					p.put(n.group(1), new String(part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static String date(long offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
