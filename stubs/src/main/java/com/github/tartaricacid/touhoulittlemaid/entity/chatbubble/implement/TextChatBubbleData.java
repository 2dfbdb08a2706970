// Stand-in for the maid library's TextChatBubbleData: a text bubble of one style.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.IChatBubbleData;

import net.minecraft.network.chat.Component;

public record TextChatBubbleData(Component text, int type) implements IChatBubbleData {
    public static TextChatBubbleData type1(Component text) { return new TextChatBubbleData(text, 1); }
}
