// Stand-in for the maid library's ChatBubbleManager: a maid's bubbles by id.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatBubbleManager {
    private final Map<Long, IChatBubbleData> bubbles = new LinkedHashMap<>();
    private long nextId;

    public long addChatBubble(IChatBubbleData data) {
        bubbles.put(++nextId, data);
        return nextId;
    }
    public void removeChatBubble(long id) { bubbles.remove(id); }
    public Map<Long, IChatBubbleData> getChatBubbleDataCollection() { return bubbles; }
}
