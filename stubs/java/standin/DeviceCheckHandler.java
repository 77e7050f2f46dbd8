package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the app backend's device check (POST app/device/check, form field imei). The real
 * authorisation can't be had here, so it refuses every device.
 */
public class DeviceCheckHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        CloudServer.body(exchange);
        CloudServer.send(exchange, 200, "application/json", "{\"resultCode\":0,\"resultMessage\":\"device not authorised\"}");
    }
}
