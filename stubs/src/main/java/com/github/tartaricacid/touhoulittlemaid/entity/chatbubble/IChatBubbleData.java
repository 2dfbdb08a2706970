// Stand-in for the maid library's IChatBubbleData: what a chat bubble shows.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

public interface IChatBubbleData { }
