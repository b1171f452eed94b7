/*
 * cide-u-probe服务器的替代品（stand-in）：真实的服务器在此无法获得，仅供本地试用。
 * 它在127.0.0.1上接收 POST /cide-u-probe/probe 与 /cide-u-probe/plugin/data，
 * 请求体为JSON数组时保存其中的记录、逐条打印（带累计件数），应答 {"head":{"rep_code":"200"}}；
 * 否则应答其他rep_code。JSON由Gson解析。
 * 启动：mvn -q exec:exec@probe-stub（端口9090，见README），或 java -cp <gson.jar> stubs/ProbeServer.java <端口>
 */
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ProbeServer {

	private static final List<JsonElement> records = new ArrayList<JsonElement>();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cide-u-probe/probe", ProbeServer::receive);
		server.createContext("/cide-u-probe/plugin/data", ProbeServer::receive);
		server.start();
		System.out.println("cide-u-probe stand-in: http://127.0.0.1:" + port + "/cide-u-probe");
	}

	private static synchronized void receive(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String code = "405";
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				List<JsonElement> received = new ArrayList<JsonElement>();
				for (JsonElement record : JsonParser.parseString(body).getAsJsonArray()) {
					received.add(record.getAsJsonObject());
				}
				for (JsonElement record : received) {
					records.add(record);
					System.out.println("#" + records.size() + " " + path + " " + record);
				}
				code = "200";
			} catch (RuntimeException e) {
				code = "400";
				System.out.println(path + " not a JSON array of records: " + e.getMessage());
			}
		}
		byte[] answer = ("{\"head\":{\"rep_code\":\"" + code + "\"}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
