package com.sellario.stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in registration: brings up the stand-ins of the outside hosts that can't be had here.
 * MongoDB has no Debian package, so an in-memory mongo-java-server runs inside the JVM on stubs.mongo.port.
 */
@Configuration
@AutoConfigureBefore(MongoAutoConfiguration.class)
public class StubsAutoConfiguration {

    @Bean(destroyMethod = "shutdownNow")
    public MongoServer stubMongoServer(@Value("${stubs.mongo.port:27018}") int port) {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        return server;
    }
}
