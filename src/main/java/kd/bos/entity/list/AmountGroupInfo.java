package kd.bos.entity.list;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按币别分组的金额汇总
 */
public class AmountGroupInfo {
    private final Map<String, BigDecimal> amounts = new LinkedHashMap<>();

    public void addAmount(String currency, BigDecimal amount) {
        // A repeated currency adds to its running total; amount must not be null, since merge
        // rejects a null value.
        amounts.merge(currency, amount, BigDecimal::add);
    }

    /**
     * The total of each currency, in the order the currencies came, as plain text for the client.
     */
    public Map<String, Object> createClientMap() {
        Map<String, Object> clientMap = new LinkedHashMap<>();
        // toPlainString keeps exponent form out, e.g. 1E+3 is sent as "1000".
        amounts.forEach((currency, total) -> clientMap.put(currency, total.toPlainString()));
        return clientMap;
    }
}
