package com.yandex.metrica;

/**
 * Stand-in for AppMetrica's YandexMetricaConfig and its Builder. The API key is accepted and not
 * used.
 */
public class YandexMetricaConfig {
    private YandexMetricaConfig() {
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
