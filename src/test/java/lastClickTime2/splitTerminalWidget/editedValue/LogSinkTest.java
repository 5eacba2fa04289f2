package lastClickTime2.splitTerminalWidget.editedValue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

class LogSinkTest {

    @Test
    void insertReadBackDeleteAllAndDrop() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 0);
        LogSink sink = new LogSink("127.0.0.1", server.getLocalAddress().getPort(), "db");
        try {
            sink.getCollection("logs").insertMany(List.of(new Document("n", 1), new Document("n", 2)));
            List<Object> read = sink.execute("logs",
                    c -> c.find().map(d -> d.get("n")).into(new ArrayList<>()));
            assertEquals(List.of(1, 2), read);
            assertEquals(2, sink.deleteAll("logs").getDeletedCount());
            long left = sink.executeInDatabase("logs", c -> c.countDocuments());
            assertEquals(0, left);
            sink.dropCollection("logs");
            assertEquals(List.of(), sink.execute("logs", c -> c.listIndexes().into(new ArrayList<>())));
        } finally {
            sink.close();
            server.shutdownNow();
        }
    }
}
