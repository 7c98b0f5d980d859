/*
 * Applies one fixed, straight-line boolean circuit to the words of a shared CipherState, with no
 * loops, branches or table lookups. Every step is a bitwise AND, OR, XOR or AND-NOT, so each bit
 * position of the words is computed independently of all others. The circuit runs in phases. Each
 * phase builds terms in reused scratch words from a few inputs, then XORs its result into one
 * long-lived word that later phases read as a new input. Scratch words are overwritten again and
 * again, so the order of statements carries the data flow, and the class keeps no state besides
 * the CipherState reference it was built with.
 */
package app.vault;

/**
 * Holds only a reference to a CipherState. Every transform call reads and rewrites fields of that
 * object in place, so the changes are visible to any other holder of the same state. A second call
 * starts from the words left by the first, because many steps XOR into existing values instead of
 * assigning fresh ones.
 */
final class SerpentSbox implements BlockTransform {
    
    /**
     * The constructor stores the caller's object itself, without copying it, and the shown code
     * never reassigns this field afterwards.
     */
    private CipherState state;

    /**
     * There is no null check here. A null state is stored as given and only fails with a
     * NullPointerException when transform first dereferences it.
     */
    SerpentSbox(CipherState state) {
       this.state = state;
    }

    // One round of the bitsliced boolean circuit; it works only on the shared state words and leaves both buffers untouched.
    @Override
    public final void transform(byte[] input, byte[] output) {
        // These first five steps must run before word150 is reassigned below. word121 is masked
        // with word25 and XORed with the incoming word150. word160 collects word120 and word25 and
        // is then folded into word148. Once word160 is rebuilt, word148 is the only place where
        // that earlier value survives.
        state.word160 ^= state.word120;
        state.word160 ^= state.word25;
        state.word148 ^= state.word160;
        state.word121 &= state.word25;
        state.word121 ^= state.word150;
        // From here word150 and word160 serve as scratch. word150 becomes word1 XOR word55, and
        // word160 adds word39 to that. This three-input parity stays in word160, unchanged, until
        // it is read again for word135 and for word154.
        state.word150 = state.word1 ^ state.word55;
        state.word160 = state.word150 ^ state.word39;
        // (word39 | word150) ^ word150 equals word39 & ~word150. With word39=1 and word150=0 the
        // bit is 1^0=1. With both set it is 1^1=0. With word39=0 it is word150^word150=0. The
        // result is XORed into word73.
        state.word120 = state.word39 | state.word150;
        state.word120 ^= state.word150;
        state.word73 ^= state.word120;
        // The OR is rebuilt because word120 was just consumed. It is cleared where word63 is set,
        // XORed with word155 and accumulated into word145, which is later combined into word157
        // before word10 is updated.
        state.word120 = state.word39 | state.word150;
        state.word120 &= ~state.word63;
        state.word120 ^= state.word155;
        state.word145 ^= state.word120;
        // This chain of alternating operations reads word138 before that word is reassigned. Its
        // last step reads word73 only after word73 absorbed the term above, so swapping these
        // groups would change word120. The finished word120 is later folded into word138.
        state.word120 = state.word1 & ~state.word39;
        state.word120 ^= state.word55;
        state.word120 |= state.word63;
        state.word120 ^= state.word138;
        state.word120 |= state.word47;
        state.word120 ^= state.word73;
        // word73 is reused as scratch for a second term: word1 ^ word17, masked by word25, XORed
        // with the still-incoming word147, then kept only where word63 is set. That term is XORed
        // with the word121 value built in the first steps and reaches word26 through word99.
        state.word73 = state.word1 ^ state.word17;
        state.word73 &= state.word25;
        state.word73 ^= state.word147;
        state.word73 = state.word63 & ~state.word73;
        state.word73 ^= state.word121;
        state.word99 ^= state.word73;
        state.word26 ^= state.word99;
        // These are masks of the new word26 against word42. word99 and word73 keep these values
        // unchanged through many later phases and are completed only in the block built on word4.
        state.word99 = state.word26 & ~state.word42;
        state.word73 = state.word42 | state.word26;
        // word147 = word55 & word1 is the base of several terms below. Its later rebuild, word55 &
        // ~word147, simplifies to word55 & ~word1. For example, word55=1 and word1=1 give 1&~1=0,
        // while word55=1 and word1=0 give 1.
        state.word147 = state.word55 & state.word1;
        state.word138 = state.word147 & state.word63;
        state.word138 ^= state.word141;
        state.word138 = state.word138 & ~state.word47;
        // word135 first takes word147 into its prior value and passes it to word70. word70 is then
        // ORed with word47 and completed only after the word147 rebuild further down.
        state.word135 ^= state.word147;
        state.word70 ^= state.word135;
        state.word70 |= state.word47;
        // word135 is rebuilt as scratch and drives word85 into word58. Right after that, word85
        // and word72 are reused to hold word42 & ~word58 and word26 & ~word58.
        state.word135 = state.word147 & ~state.word39;
        state.word135 ^= state.word150;
        state.word135 |= state.word63;
        state.word135 ^= state.word160;
        state.word85 ^= state.word135;
        state.word85 |= state.word31;
        state.word85 ^= state.word72;
        state.word58 ^= state.word85;
        state.word85 = state.word42 & ~state.word58;
        state.word72 = state.word26 & ~state.word58;
        // word91 is read here before it is overwritten on the next lines, so this step must stay
        // above that reassignment.
        state.word135 = state.word39 | state.word147;
        state.word135 ^= state.word91;
        // (word147 & ~word39) ^ word147 keeps only the bits of word147 where word39 is set, which
        // is word147 & word39. With word147=1 and word39=0 the bit is 1^1=0. With word39=1 it is
        // 0^1=1.
        state.word91 = state.word147 & ~state.word39;
        state.word91 ^= state.word147;
        // word150 and word138 are combined, ORed with word31 and XORed with the word120 chain
        // before the result updates word60, the input of the next phase.
        state.word150 = state.word91 & ~state.word63;
        state.word150 ^= state.word89;
        state.word138 ^= state.word150;
        state.word138 |= state.word31;
        state.word138 ^= state.word120;
        state.word60 ^= state.word138;
        // This phase is built on the new word60 with word6, word38 and word14. word89 and word150
        // both start as word6 & word60 & ~word38. word150 then gains more terms, while word89
        // keeps that value until word30 is ORed into it.
        state.word138 = state.word6 & state.word60;
        state.word120 = state.word6 & ~state.word60;
        state.word120 &= state.word14;
        state.word120 ^= state.word60;
        state.word111 ^= state.word60;
        state.word150 = state.word60 & ~state.word38;
        state.word89 = state.word6 & state.word150;
        state.word150 = state.word6 & state.word150;
        state.word150 ^= state.word60;
        state.word161 ^= state.word150;
        state.word150 &= ~state.word14;
        state.word150 ^= state.word60;
        // word141 starts as word38 & ~word60. For word155, (word6 & t) ^ t equals t & ~word6, and
        // that is then cleared where word14 is set.
        state.word141 = state.word38 & ~state.word60;
        state.word155 = state.word6 & state.word141;
        state.word155 ^= state.word141;
        state.word155 &= ~state.word14;
        state.word141 = state.word6 & state.word141;
        state.word141 = state.word14 & ~state.word141;
        state.word141 ^= state.word111;
        // word111 now holds word38 | word60, so the word132 term below reduces: word111 & ~word60
        // equals word38 & ~word60.
        state.word111 = state.word38 | state.word60;
        state.word106 = state.word6 & ~state.word111;
        state.word138 ^= state.word111;
        state.word138 = state.word14 & ~state.word138;
        state.word132 = state.word111 & ~state.word60;
        state.word132 = state.word6 & ~state.word132;
        state.word132 ^= state.word111;
        // word111 becomes word38 & word60, so word108 = word60 & ~word111 equals word60 & ~word38.
        // word111 keeps this value until it is masked by word30 in the word0 phase.
        state.word111 = state.word38 & state.word60;
        state.word97 = state.word111 ^ state.word6;
        state.word97 |= state.word14;
        state.word108 = state.word60 & ~state.word111;
        state.word110 = state.word6 & ~state.word108;
        state.word66 = state.word110 & state.word14;
        state.word110 |= state.word14;
        // word159 is read here, and by the word92 step, before it is replaced by word38 ^ word60.
        // Moving that reassignment earlier would change both word110 and word92.
        state.word110 ^= state.word159;
        state.word108 = state.word6 & ~state.word108;
        state.word108 ^= state.word111;
        state.word97 ^= state.word108;
        state.word92 ^= state.word111;
        state.word92 &= state.word14;
        state.word92 ^= state.word159;
        state.word159 = state.word38 ^ state.word60;
        state.word136 = state.word6 & ~state.word159;
        state.word136 ^= state.word111;
        state.word138 ^= state.word136;
        state.word159 ^= state.word6;
        state.word66 ^= state.word159;
        // word157 collects word91 (now word147 & word39 from the first word147), is ORed with
        // word47, XORed with the incoming word109 and cleared where word31 is set. It is then
        // combined with word145 to update word10.
        state.word157 ^= state.word91;
        state.word157 |= state.word47;
        state.word157 ^= state.word109;
        state.word157 &= ~state.word31;
        state.word157 ^= state.word145;
        state.word10 ^= state.word157;
        // Rebuilds word147 as word55 & ~word1, ORs in word39 and mixes in the incoming word154.
        // The pieces then reach word64 and, through word70, word8.
        state.word147 = state.word55 & ~state.word147;
        state.word147 |= state.word39;
        state.word147 ^= state.word154;
        state.word154 = state.word63 & ~state.word147;
        state.word154 ^= state.word160;
        state.word64 ^= state.word154;
        state.word147 &= ~state.word63;
        state.word147 ^= state.word135;
        state.word70 ^= state.word147;
        state.word70 &= ~state.word31;
        state.word70 ^= state.word64;
        state.word8 ^= state.word70;
        // These are masks of the new word8 with word32 and word24. Several words start with equal
        // values: word147 and word135 are both word64 & ~word24, and word154 and word157 are both
        // word8 & word32. Each is then updated along its own path. word160 = word32 ^ (word8 &
        // ~word32) equals word8 | word32.
        state.word70 = state.word8 & ~state.word32;
        state.word64 = state.word8 & state.word32;
        state.word147 = state.word64 & ~state.word24;
        state.word135 = state.word64 & ~state.word24;
        state.word154 = state.word8 & state.word32;
        state.word160 = state.word8 & ~state.word32;
        state.word160 = state.word32 ^ state.word160;
        state.word157 = state.word8 & state.word32;
        state.word145 = state.word8 & ~state.word32;
        // word109 = word9 & ~word1 is used twice: here for word126, and again, unchanged, when
        // word67 is updated before word40.
        state.word109 = state.word9 & ~state.word1;
        state.word126 ^= state.word109;
        state.word126 &= ~state.word63;
        state.word126 ^= state.word121;
        state.word151 ^= state.word126;
        state.word30 ^= state.word151;
        // The new word30 is ORed into four terms built in the word60 phase, and each is finished
        // with another term from that phase: word120, word108 or word97.
        state.word89 |= state.word30;
        state.word89 ^= state.word120;
        state.word132 |= state.word30;
        state.word132 ^= state.word108;
        state.word155 |= state.word30;
        state.word155 ^= state.word97;
        state.word143 ^= state.word30;
        // These are terms of word0, word30 and word54. word97 = word0 | word30, so word108 =
        // word97 & ~word30 equals word0 & ~word30. For word0=1 and word30=0 the bit is 1, and for
        // word30=1 it is 0. word151 = (word54 & ~word97) ^ word97 equals word54 | word0 | word30.
        state.word97 = state.word0 | state.word30;
        state.word108 = state.word97 & ~state.word30;
        state.word120 = state.word54 & ~state.word108;
        state.word120 = state.word0 ^ state.word120;
        state.word151 = state.word54 & ~state.word97;
        state.word151 ^= state.word97;
        state.word126 = state.word54 & ~state.word97;
        // word121 = word0 & word30 and word81 = word0 & ~word30 split word0 by word30. word119,
        // word87, word96 and word163 all start as word54 & word81 before their own updates, and
        // word81 finally holds that product itself.
        state.word121 = state.word0 & state.word30;
        state.word91 = state.word54 & state.word121;
        state.word91 = state.word0 ^ state.word91;
        state.word159 = state.word54 & state.word121;
        state.word136 = state.word54 & state.word121;
        state.word136 ^= state.word30;
        state.word81 = state.word0 & ~state.word30;
        state.word126 ^= state.word81;
        state.word119 = state.word54 & state.word81;
        state.word77 = state.word81 ^ state.word54;
        state.word87 = state.word54 & state.word81;
        state.word87 ^= state.word30;
        state.word96 = state.word54 & state.word81;
        state.word163 = state.word54 & state.word81;
        state.word163 ^= state.word121;
        state.word81 = state.word54 & state.word81;
        // word111 still holds word38 & word60 at this point, and word138 still holds its value
        // from the word60 phase. Both are now masked or ORed with word30.
        state.word111 &= ~state.word30;
        state.word111 ^= state.word106;
        state.word106 = state.word54 & state.word30;
        state.word106 ^= state.word121;
        state.word164 = state.word30 & ~state.word0;
        state.word119 ^= state.word164;
        state.word164 = state.word54 & state.word164;
        state.word138 |= state.word30;
        state.word138 ^= state.word141;
        state.word141 = state.word54 & state.word30;
        state.word141 = state.word0 ^ state.word141;
        state.word161 &= ~state.word30;
        state.word161 ^= state.word92;
        state.word110 &= ~state.word30;
        state.word110 ^= state.word66;
        // word66 = word0 ^ word30 feeds word92, word164 and word96. It is then replaced by word0 ^
        // (word54 & ~(word0 ^ word30)).
        state.word66 = state.word0 ^ state.word30;
        state.word92 = state.word54 & ~state.word66;
        state.word164 ^= state.word66;
        state.word96 ^= state.word66;
        state.word66 = state.word54 & ~state.word66;
        state.word66 = state.word0 ^ state.word66;
        state.word150 &= ~state.word30;
        state.word150 ^= state.word83;
        // word67 takes in word109, and word122 and word95 chain the result on. It is kept only
        // where word33 is clear, XORed with word13 and folded into word40. word33 here still has
        // its incoming value.
        state.word67 ^= state.word109;
        state.word122 ^= state.word67;
        state.word95 ^= state.word122;
        state.word95 = state.word33 & ~state.word95;
        state.word95 ^= state.word13;
        state.word40 ^= state.word95;
        // word95 and word13 both equal word24 & ~word40, and word122 and word67 both equal word40
        // | word24. The copies are consumed separately once word2 is known.
        state.word95 = state.word24 & ~state.word40;
        state.word13 = state.word24 & ~state.word40;
        state.word122 = state.word40 | state.word24;
        state.word67 = state.word40 | state.word24;
        // word1 ^ (word17 | word1) equals word17 & ~word1. With word17=1 and word1=0 it gives
        // 0^1=1, and with word1=1 it gives 1^1=0. The term is masked by word25 and passed through
        // word90 into word12, together with the word148 built in the first steps.
        state.word109 = state.word17 | state.word1;
        state.word109 = state.word1 ^ state.word109;
        state.word109 &= state.word25;
        state.word109 ^= state.word156;
        state.word90 ^= state.word109;
        state.word90 = state.word33 & ~state.word90;
        state.word90 ^= state.word148;
        state.word12 ^= state.word90;
        state.word104 &= ~state.word2;
        state.word104 ^= state.word139;
        state.word80 ^= state.word104;
        state.word80 |= state.word56;
        state.word80 ^= state.word124;
        state.word37 ^= state.word80;
        // Many words here are combined with word37 by AND or AND-NOT, then with a partner word,
        // and some are ORed with word61 or word130. word18 reads word75 before word75 itself is
        // masked by word37, so that order must hold.
        state.word68 &= state.word37;
        state.word68 ^= state.word18;
        state.word68 |= state.word61;
        state.word18 = state.word37 & state.word75;
        state.word18 ^= state.word65;
        state.word18 |= state.word130;
        state.word140 &= state.word37;
        state.word140 ^= state.word94;
        state.word78 = state.word37 & ~state.word78;
        state.word78 ^= state.word128;
        state.word74 &= state.word37;
        state.word74 ^= state.word76;
        state.word74 |= state.word61;
        state.word76 = state.word37 & ~state.word118;
        state.word76 ^= state.word79;
        state.word18 ^= state.word76;
        state.word75 &= state.word37;
        state.word75 ^= state.word144;
        state.word75 |= state.word130;
        state.word125 &= state.word37;
        state.word125 ^= state.word71;
        state.word125 &= ~state.word61;
        state.word84 = state.word37 & ~state.word84;
        state.word84 ^= state.word69;
        state.word68 ^= state.word84;
        state.word16 ^= state.word68;
        // This phase works on the new word16 with word8, word32, word24 and word0. word68 = word32
        // & word16, so word84 = word32 & ~word68 equals word32 & ~word16 before word8 is applied.
        state.word68 = state.word32 & state.word16;
        state.word157 ^= state.word68;
        state.word157 |= state.word24;
        state.word84 = state.word32 & ~state.word68;
        state.word84 = state.word8 & ~state.word84;
        state.word84 ^= state.word68;
        state.word69 = state.word8 & state.word68;
        state.word71 = state.word8 & state.word16;
        state.word144 = state.word71 & ~state.word24;
        state.word144 ^= state.word160;
        state.word71 |= state.word24;
        state.word76 = state.word32 & ~state.word16;
        state.word76 ^= state.word8;
        state.word135 ^= state.word76;
        state.word135 &= ~state.word0;
        state.word79 = state.word16 & ~state.word32;
        state.word128 = state.word8 & state.word79;
        state.word128 = state.word68 ^ state.word128;
        state.word128 |= state.word24;
        state.word128 ^= state.word84;
        state.word154 ^= state.word79;
        state.word84 = state.word154 & ~state.word24;
        state.word84 ^= state.word70;
        state.word84 &= ~state.word0;
        state.word84 ^= state.word144;
        state.word154 = state.word24 & ~state.word154;
        state.word154 ^= state.word70;
        state.word154 |= state.word0;
        state.word144 = state.word79 & ~state.word0;
        state.word79 |= state.word24;
        // word68 becomes word16 | word32. word94 first holds (word16 | word32) ^ word8 for
        // word157, then word68 & ~word32, which equals word16 & ~word32.
        state.word68 = state.word16 | state.word32;
        state.word94 = state.word68 ^ state.word8;
        state.word157 ^= state.word94;
        state.word94 = state.word68 & ~state.word32;
        state.word145 ^= state.word94;
        state.word65 = state.word145 | state.word24;
        state.word65 ^= state.word64;
        state.word65 &= ~state.word0;
        state.word145 |= state.word24;
        state.word145 ^= state.word76;
        state.word154 ^= state.word145;
        state.word145 = state.word8 & ~state.word68;
        state.word145 ^= state.word68;
        state.word145 = state.word24 & ~state.word145;
        state.word145 ^= state.word160;
        state.word144 ^= state.word145;
        // word145 = word16 ^ word32 is XORed into word71, word147 and word69 and ANDed with word8
        // for word160. word147 is then ORed with word0 and finished with word157.
        state.word145 = state.word16 ^ state.word32;
        state.word160 = state.word8 & state.word145;
        state.word160 ^= state.word94;
        state.word79 ^= state.word160;
        state.word79 &= ~state.word0;
        state.word79 ^= state.word128;
        state.word71 ^= state.word145;
        state.word135 ^= state.word71;
        state.word147 ^= state.word145;
        state.word147 |= state.word0;
        state.word147 ^= state.word157;
        state.word69 ^= state.word145;
        state.word69 = state.word69 & state.word24;
        state.word69 ^= state.word70;
        state.word65 ^= state.word69;
        // These are the remaining word37-masked terms. word115 updates word75, word118 is ORed
        // with word130, and word107, cleared where word61 is set, updates word22.
        state.word115 = state.word37 & state.word115;
        state.word115 ^= state.word131;
        state.word75 ^= state.word115;
        state.word118 = state.word37 & ~state.word118;
        state.word118 = state.word133 ^ state.word118;
        state.word118 |= state.word130;
        state.word107 = state.word37 & ~state.word107;
        state.word107 = state.word114 ^ state.word107;
        state.word107 &= ~state.word61;
        state.word107 ^= state.word78;
        state.word22 ^= state.word107;
        // The new word22 masks pairs of terms from the word60 and word30 phases, and the results
        // update word29, word33, word51 and word55. word33 was read as a mask in earlier phases,
        // which saw its previous value. The word41 block below sees the new one.
        state.word111 = state.word22 & ~state.word111;
        state.word111 ^= state.word110;
        state.word29 ^= state.word111;
        state.word89 &= state.word22;
        state.word89 ^= state.word150;
        state.word33 ^= state.word89;
        state.word132 = state.word22 & ~state.word132;
        state.word132 ^= state.word138;
        state.word51 ^= state.word132;
        state.word161 = state.word22 & ~state.word161;
        state.word161 ^= state.word155;
        state.word55 ^= state.word161;
        // word117 is combined with word118 under word59, then with word75, to update word62, the
        // mask used by the next long phase.
        state.word117 = state.word37 & ~state.word117;
        state.word117 = state.word142 ^ state.word117;
        state.word118 ^= state.word117;
        state.word117 = state.word59 & state.word118;
        state.word117 ^= state.word75;
        state.word62 ^= state.word117;
        // Terms masked by word62 and then by word38, some also combined with word46, finish the
        // new values of word11, word31, word9, word27, word41 and word61. Many of their inputs
        // come from the word0, word30 and word54 phase.
        state.word117 = state.word163 & ~state.word62;
        state.word117 ^= state.word66;
        state.word117 = state.word38 & ~state.word117;
        state.word66 = state.word120 & ~state.word62;
        state.word66 ^= state.word136;
        state.word97 &= ~state.word62;
        state.word97 ^= state.word91;
        state.word97 = state.word38 & ~state.word97;
        state.word87 &= ~state.word62;
        state.word87 ^= state.word120;
        state.word91 = state.word62 & ~state.word119;
        state.word91 ^= state.word121;
        state.word151 &= ~state.word62;
        state.word151 ^= state.word30;
        state.word97 ^= state.word151;
        state.word97 |= state.word46;
        state.word151 = state.word120 & ~state.word62;
        state.word151 ^= state.word163;
        state.word151 = state.word38 & state.word151;
        state.word141 |= state.word62;
        state.word141 ^= state.word77;
        state.word151 ^= state.word141;
        state.word97 ^= state.word151;
        state.word11 ^= state.word97;
        state.word65 &= ~state.word62;
        state.word65 ^= state.word154;
        state.word31 ^= state.word65;
        // These combine the new word31 and word55. word97 = (word31 | word55) & ~word55 equals
        // word31 & ~word55, the same as word77. word141 = word55 & ~(word55 & word31) equals
        // word55 & ~word31, the same as word142.
        state.word65 = state.word31 | state.word55;
        state.word97 = state.word65 & ~state.word55;
        state.word151 = state.word55 & state.word31;
        state.word141 = state.word55 & ~state.word151;
        state.word77 = state.word31 & ~state.word55;
        state.word136 = state.word31 ^ state.word55;
        state.word142 = state.word55 & ~state.word31;
        state.word96 &= ~state.word62;
        state.word96 ^= state.word108;
        state.word108 = state.word62 | state.word164;
        state.word108 ^= state.word126;
        state.word108 = state.word38 & ~state.word108;
        state.word108 ^= state.word87;
        state.word84 |= state.word62;
        state.word84 ^= state.word135;
        state.word84 ^= state.word130;
        state.word135 = state.word62 & ~state.word0;
        state.word135 ^= state.word163;
        state.word135 = state.word38 & state.word135;
        state.word135 ^= state.word91;
        state.word135 |= state.word46;
        state.word135 ^= state.word108;
        state.word9 ^= state.word135;
        state.word159 &= ~state.word62;
        state.word159 ^= state.word81;
        state.word159 = state.word38 & ~state.word159;
        state.word159 ^= state.word66;
        state.word106 |= state.word62;
        state.word106 ^= state.word119;
        state.word117 ^= state.word106;
        state.word79 = state.word62 & ~state.word79;
        state.word79 ^= state.word154;
        state.word27 ^= state.word79;
        state.word79 = state.word0 & ~state.word62;
        state.word79 ^= state.word143;
        state.word79 = state.word38 & ~state.word79;
        state.word144 &= ~state.word62;
        state.word144 ^= state.word147;
        state.word41 ^= state.word144;
        // word33 & word41 is stored in word144, word147, word154, word119 and word66. word106 =
        // word41 ^ (word33 & ~word41) equals word41 | word33, and is later cleared where word3 is
        // set.
        state.word144 = state.word33 & state.word41;
        state.word147 = state.word33 & state.word41;
        state.word143 = state.word33 & ~state.word41;
        state.word154 = state.word33 & state.word41;
        state.word106 = state.word33 & ~state.word41;
        state.word106 = state.word41 ^ state.word106;
        state.word119 = state.word33 & state.word41;
        state.word66 = state.word33 & state.word41;
        state.word120 |= state.word62;
        state.word120 ^= state.word92;
        state.word79 ^= state.word120;
        state.word79 &= ~state.word46;
        state.word79 ^= state.word159;
        state.word61 ^= state.word79;
        // word79 = word61 ^ word31 is held until word23 exists, then cleared where word23 is set.
        state.word79 = state.word61 ^ state.word31;
        state.word121 |= state.word62;
        state.word121 ^= state.word164;
        state.word121 = state.word38 & ~state.word121;
        state.word121 ^= state.word96;
        state.word121 |= state.word46;
        state.word121 ^= state.word117;
        state.word121 ^= state.word59;
        state.word118 |= state.word59;
        state.word118 ^= state.word75;
        state.word52 ^= state.word118;
        // This phase works on word52 with word28, word36, word44, word6 and word60, producing
        // word3, word5, word23 and word17. word75 = word52 & ~word28, so word117 = word52 &
        // ~word75 equals word52 & word28. word164 = (word36 & word75) ^ word75 equals word75 &
        // ~word36.
        state.word118 = state.word28 | state.word52;
        state.word118 = state.word36 & ~state.word118;
        state.word118 = state.word52 ^ state.word118;
        state.word75 = state.word52 & ~state.word28;
        state.word117 = state.word52 & ~state.word75;
        state.word96 = state.word44 | state.word117;
        state.word164 = state.word36 & state.word75;
        state.word164 = state.word75 ^ state.word164;
        state.word152 = state.word75 ^ state.word152;
        state.word152 &= ~state.word44;
        state.word152 ^= state.word123;
        state.word152 &= state.word6;
        state.word159 = state.word36 & state.word75;
        state.word129 = state.word75 ^ state.word129;
        state.word152 ^= state.word129;
        state.word152 &= ~state.word60;
        state.word129 = state.word36 & ~state.word52;
        state.word102 ^= state.word52;
        state.word102 &= ~state.word44;
        state.word102 ^= state.word52;
        state.word102 &= state.word6;
        state.word102 ^= state.word118;
        state.word102 |= state.word60;
        state.word118 = state.word52 & ~state.word44;
        state.word118 ^= state.word164;
        state.word118 = state.word6 & state.word118;
        state.word118 ^= state.word112;
        state.word118 |= state.word60;
        state.word112 = state.word28 & ~state.word52;
        state.word120 = state.word36 & ~state.word112;
        state.word120 ^= state.word52;
        state.word120 |= state.word44;
        state.word120 ^= state.word159;
        state.word120 = state.word6 & state.word120;
        state.word159 = state.word36 & ~state.word112;
        state.word159 &= ~state.word44;
        state.word92 = state.word112 & ~state.word44;
        state.word112 = state.word36 & state.word112;
        state.word112 = state.word28 ^ state.word112;
        state.word112 &= state.word44;
        state.word112 = state.word6 & ~state.word112;
        state.word81 = state.word28 & state.word52;  
        state.word135 = state.word36 & state.word81;
        state.word135 ^= state.word52;
        state.word135 &= ~state.word44;
        state.word135 ^= state.word164;
        state.word135 = state.word6 & ~state.word135;
        state.word81 = state.word81 ^ state.word36;
        state.word81 &= state.word44;
        state.word81 ^= state.word123;
        state.word81 = state.word6 & state.word81;
        // word123 = word28 ^ word52 and word96 = word123 ^ word36 form the three-input parity that
        // becomes word164 once word44 is added.
        state.word123 = state.word28 ^ state.word52;
        state.word164 = state.word36 & ~state.word123;
        state.word164 ^= state.word117;
        state.word96 ^= state.word164;
        state.word81 ^= state.word96;
        state.word96 = state.word123 ^ state.word36;
        state.word164 = state.word96 ^ state.word44;
        state.word112 ^= state.word164;
        state.word102 ^= state.word112;
        state.word3 ^= state.word102;
        state.word106 &= ~state.word3;
        state.word102 = state.word3 & state.word33;
        state.word129 = state.word123 ^ state.word129;
        state.word159 ^= state.word129;
        state.word135 ^= state.word159;
        state.word118 ^= state.word135;
        state.word5 ^= state.word118;
        // These are masks of word5 and word51 kept for the word43 block. word159 and word129 both
        // equal word5 & ~word51, since word135 = word5 | word51 has word51 removed. word164 =
        // word51 & ~(word51 & word5) equals word51 & ~word5.
        state.word118 = state.word5 ^ state.word51;
        state.word135 = state.word5 | state.word51;
        state.word159 = state.word135 & ~state.word51;
        state.word129 = state.word5 & ~state.word51;
        state.word112 = state.word51 & state.word5;
        state.word164 = state.word51 & ~state.word112;
        state.word117 = state.word36 & state.word123;
        state.word117 ^= state.word75;
        state.word92 ^= state.word117;
        state.word117 = state.word6 & state.word92;
        state.word117 ^= state.word92;
        state.word117 |= state.word60;
        state.word117 ^= state.word81;
        state.word23 ^= state.word117;
        state.word79 &= ~state.word23;
        state.word117 = state.word36 & ~state.word123;
        state.word117 ^= state.word123;
        state.word117 |= state.word44;
        state.word117 ^= state.word96;
        state.word120 ^= state.word117;
        state.word152 ^= state.word120;
        state.word17 ^= state.word152;
        state.word127 = state.word37 & ~state.word127;
        state.word127 ^= state.word82;
        state.word125 ^= state.word127;
        state.word4 ^= state.word125;
        // This phase works on word4 with word26, word42, word58 and word12. word153 = word26 &
        // word4, so word125 = word4 & ~word153 equals word4 & ~word26. word42 | word153 is
        // computed several times because each word that held it is consumed in between.
        state.word149 = state.word4 | state.word149;
        state.word149 ^= state.word153;
        state.word149 = state.word12 & ~state.word149;
        state.word153 = state.word26 & state.word4;
        state.word125 = state.word4 & ~state.word153;
        state.word127 = state.word42 | state.word125;
        state.word127 ^= state.word153;
        state.word82 = state.word58 | state.word127;
        state.word152 = state.word58 | state.word125;
        // word73 and word99 still hold the masks of word26 and word42 made in the first phase, and
        // they are completed here with word125 and word153.
        state.word73 ^= state.word125;
        state.word125 ^= state.word42;
        state.word120 = state.word42 | state.word153;
        state.word120 ^= state.word4;
        state.word99 ^= state.word153;
        state.word99 = state.word58 | state.word99;
        state.word99 ^= state.word120;
        state.word120 = state.word42 | state.word153;
        state.word120 ^= state.word153;
        state.word120 = state.word58 | state.word120;
        state.word117 = state.word42 | state.word153;
        state.word96 = state.word101 & state.word4;
        state.word96 = state.word158 ^ state.word96;
        state.word96 = state.word12 & ~state.word96;
        state.word123 = state.word4 & ~state.word42;
        state.word81 = state.word58 | state.word123;
        state.word81 ^= state.word125;
        state.word101 &= ~state.word4;
        state.word101 ^= state.word137;
        state.word149 ^= state.word101;
        state.word158 = state.word4 | state.word158;
        state.word158 = state.word116 ^ state.word158;
        state.word116 = state.word26 & ~state.word4;
        state.word103 = state.word4 | state.word103;
        state.word103 = state.word146 ^ state.word103;
        state.word96 = state.word103 ^ state.word96;
        state.word134 &= state.word4;
        state.word134 ^= state.word137;
        state.word137 = state.word26 ^ state.word4;
        state.word117 = state.word137 ^ state.word117;
        state.word117 &= ~state.word58;
        state.word103 = state.word137 & ~state.word42;
        state.word101 = state.word42 | state.word137;
        state.word101 = state.word116 ^ state.word101;
        state.word72 = state.word101 ^ state.word72;
        state.word101 = state.word137 & ~state.word42;
        state.word101 = state.word26 ^ state.word101;
        state.word98 &= ~state.word4;
        state.word98 = state.word146 ^ state.word98;
        state.word98 = state.word12 & state.word98;
        state.word98 = state.word158 ^ state.word98;
        // Two results are built from word98, word158 and word149. One updates word63 and the other
        // word53. Earlier phases read word63 with its previous value; only the word39 phase below
        // sees the new one.
        state.word158 = state.word58 & ~state.word98;
        state.word158 = state.word149 ^ state.word158;
        state.word63 = state.word158 ^ state.word63;
        state.word98 = state.word98 & ~state.word58;
        state.word98 = state.word149 ^ state.word98;
        state.word53 = state.word98 ^ state.word53;
        // word98, word149 and word158 all start as word53 | word29. word158 then becomes (word53 |
        // word29) ^ word29, which equals word53 & ~word29.
        state.word98 = state.word53 | state.word29;
        state.word149 = state.word53 | state.word29;
        state.word158 = state.word53 | state.word29;
        state.word158 = state.word29 ^ state.word158;
        state.word146 = state.word29 ^ state.word53;
        state.word100 &= ~state.word4;
        state.word100 = state.word162 ^ state.word100;
        state.word100 = state.word12 & state.word100;
        state.word100 = state.word134 ^ state.word100;
        state.word134 = state.word58 | state.word100;
        state.word134 = state.word96 ^ state.word134;
        state.word35 = state.word134 ^ state.word35;
        // These are masks of the new word35 and word3. word162 = word3 & ~(word3 & ~word35) equals
        // word3 & word35, as does word116. word92 = word3 | (word35 & ~word3) equals word3 |
        // word35. word87 and word126 both equal word11 & ~(word35 | word3).
        state.word134 = state.word3 & ~state.word35;
        state.word162 = state.word3 & ~state.word134;
        state.word116 = state.word35 & state.word3;
        state.word125 = state.word35 & ~state.word3;
        state.word92 = state.word3 | state.word125;
        state.word75 = state.word125 & state.word11;
        state.word108 = state.word125 & state.word11;
        state.word91 = state.word35 ^ state.word3;
        state.word163 = state.word35 | state.word3;
        state.word87 = state.word11 & ~state.word163;
        state.word126 = state.word11 & ~state.word163;
        state.word161 = state.word163 & state.word11;
        state.word100 &= state.word58;
        state.word100 = state.word96 ^ state.word100;
        state.word49 ^= state.word100;
        // word100 alternates as scratch between word4 & ~word42 and word4 & ~word26, and each
        // version finishes one result: first word120, then word117 and word82, and last the final
        // word100, built with word58 and word4 | word26.
        state.word100 = state.word4 & ~state.word42;
        state.word100 = state.word137 ^ state.word100;
        state.word120 ^= state.word100;
        state.word100 = state.word4 & ~state.word26;
        state.word96 = state.word100 & ~state.word42;
        state.word96 = state.word153 ^ state.word96;
        state.word155 = state.word100 & ~state.word42;
        state.word155 = state.word100 ^ state.word155;
        state.word117 ^= state.word155;
        state.word100 &= ~state.word42;
        state.word100 = state.word137 ^ state.word100;
        state.word82 ^= state.word100;
        state.word100 = state.word4 & ~state.word42;
        state.word100 = state.word153 ^ state.word100;
        state.word100 &= ~state.word58;
        // word153 switches from word26 & word4 to word4 | word26. word123 = (word42 | word153) ^
        // word153 then equals word42 & ~word153, and word132 = word153 & ~word4 equals word26 &
        // ~word4.
        state.word153 = state.word4 | state.word26;
        state.word100 = state.word153 ^ state.word100;
        state.word137 = state.word153 & ~state.word42;
        state.word137 = state.word153 ^ state.word137;
        state.word137 = state.word58 & state.word137;
        state.word137 = state.word123 ^ state.word137;
        state.word123 = state.word42 | state.word153;
        state.word123 = state.word153 ^ state.word123;
        state.word155 = state.word58 | state.word123;
        state.word155 = state.word127 ^ state.word155;
        state.word152 = state.word123 ^ state.word152;
        state.word127 = state.word123 & state.word58;
        state.word132 = state.word153 & ~state.word4;
        state.word85 = state.word132 ^ state.word85;
        state.word127 = state.word132 ^ state.word127;
        state.word132 = state.word58 | state.word132;
        state.word132 = state.word123 ^ state.word132;
        state.word103 = state.word153 ^ state.word103;
        state.word103 = state.word58 | state.word103;
        state.word103 = state.word73 ^ state.word103;
        state.word93 = state.word37 & ~state.word93;
        state.word93 = state.word88 ^ state.word93;
        state.word74 ^= state.word93;
        state.word2 ^= state.word74;
        // This phase works on word2 with word40, word24, word32 and word10. word74 = word2 ^
        // (word26 & ~word2) equals word2 | word26 and is kept until word113 uses it. word150 =
        // word2 & ~(word24 & word2) equals word2 & ~word24.
        state.word74 = state.word26 & ~state.word2;
        state.word74 = state.word2 ^ state.word74;
        state.word93 = state.word2 & ~state.word40;
        state.word88 = state.word2 ^ state.word40;
        state.word73 = state.word2 & ~state.word24;
        state.word153 = state.word73 & ~state.word40;
        state.word122 = state.word73 ^ state.word122;
        state.word122 = state.word32 & ~state.word122;
        state.word73 = state.word2 & ~state.word10;
        state.word123 = state.word40 | state.word2;
        state.word138 = state.word24 & state.word2;
        state.word89 = state.word138 & ~state.word40;
        state.word153 = state.word138 ^ state.word153;
        state.word153 = state.word32 | state.word153;
        state.word123 = state.word138 ^ state.word123;
        state.word123 = state.word123 ^ state.word32;
        state.word150 = state.word2 & ~state.word138;
        state.word111 = state.word40 | state.word150;
        state.word110 = state.word111 & ~state.word32;
        state.word111 = state.word111 | state.word32;
        state.word93 = state.word150 ^ state.word93;
        state.word107 = state.word138 & ~state.word32;
        state.word78 = state.word2 & ~state.word32;
        state.word114 = state.word24 & ~state.word2;
        state.word115 = state.word114 & ~state.word40;
        state.word131 = state.word114 & ~state.word40;
        state.word131 = state.word2 ^ state.word131;
        state.word131 = state.word32 & state.word131;
        state.word131 = state.word150 ^ state.word131;
        state.word95 = state.word114 ^ state.word95;
        state.word95 &= ~state.word32;
        state.word114 = state.word24 | state.word2;
        state.word115 = state.word114 ^ state.word115;
        state.word78 = state.word115 ^ state.word78;
        state.word115 = state.word40 | state.word114;
        state.word115 = state.word138 ^ state.word115;
        state.word115 = state.word115 | state.word32;
        state.word115 = state.word114 ^ state.word115;
        state.word114 = state.word40 | state.word114;
        state.word122 = state.word114 ^ state.word122;
        state.word107 = state.word114 ^ state.word107;
        state.word114 = state.word114 | state.word32;
        state.word138 = state.word2 & ~state.word40;
        state.word69 = state.word138 & ~state.word32;
        state.word69 = state.word88 ^ state.word69;
        // word88 = word24 ^ word2 feeds word70, word145, word13, word67 and word89. It finally
        // becomes word24 ^ word2 ^ word40 for word110.
        state.word88 = state.word24 ^ state.word2;
        state.word70 = state.word40 | state.word88;
        state.word70 = state.word70 | state.word32;
        state.word145 = state.word40 | state.word88;
        state.word145 = state.word2 ^ state.word145;
        state.word70 = state.word145 ^ state.word70;
        state.word13 = state.word88 ^ state.word13;
        state.word114 = state.word13 ^ state.word114;
        state.word13 = state.word88 & ~state.word40;
        state.word13 = state.word32 & state.word13;
        state.word13 = state.word138 ^ state.word13;
        state.word67 = state.word88 ^ state.word67;
        state.word95 = state.word67 ^ state.word95;
        state.word89 = state.word88 ^ state.word89;
        state.word153 = state.word89 ^ state.word153;
        state.word88 = state.word88 ^ state.word40;
        state.word110 = state.word88 ^ state.word110;
        // word113 is cleared where word37 is set. Through word130 and word59 it is then combined
        // with word140 and word18 to update word34.
        state.word113 = state.word113 & ~state.word37;
        state.word113 = state.word133 ^ state.word113;
        state.word130 = state.word113 & ~state.word130;
        state.word130 = state.word140 ^ state.word130;
        state.word140 = state.word59 & state.word130;
        state.word140 = state.word18 ^ state.word140;
        state.word34 = state.word140 ^ state.word34;
        // This phase works on word34 with word26, word2, word10, word50, word86 and word105,
        // producing word47, word21 and word39. word140 = word34 | word2, so word133 = word140 &
        // ~word2 equals word34 & ~word2. word88, word89 and word133 all start as word26 &
        // ~word133.
        state.word103 = state.word34 | state.word103;
        state.word103 = state.word85 ^ state.word103;
        state.word132 &= ~state.word34;
        state.word132 = state.word127 ^ state.word132;
        state.word132 = state.word50 & ~state.word132;
        state.word127 = state.word26 & state.word34;
        state.word85 = state.word127 & ~state.word10;
        state.word140 = state.word34 | state.word2;
        state.word113 = state.word140 | state.word10;
        state.word133 = state.word140 & ~state.word2;
        state.word88 = state.word26 & ~state.word133;
        state.word89 = state.word26 & ~state.word133;
        state.word133 = state.word26 & ~state.word133;
        state.word133 = state.word2 ^ state.word133;
        state.word133 = state.word133 & ~state.word10;
        state.word67 = state.word26 & ~state.word140;
        state.word67 = state.word10 | state.word67;
        state.word138 = state.word2 & state.word34;
        state.word89 = state.word138 ^ state.word89;
        state.word145 = state.word89 & ~state.word10;
        state.word157 = state.word2 & ~state.word138;
        state.word71 = state.word26 & state.word138;
        state.word71 = state.word138 ^ state.word71;
        state.word113 = state.word71 ^ state.word113;
        state.word152 &= ~state.word34;
        state.word152 = state.word81 ^ state.word152;
        state.word152 = state.word50 & ~state.word152;
        state.word152 = state.word103 ^ state.word152;
        state.word47 = state.word152 ^ state.word47;
        state.word152 = state.word47 & state.word65;
        state.word101 &= ~state.word34;
        state.word101 = state.word137 ^ state.word101;
        state.word101 = state.word50 & ~state.word101;
        state.word137 = state.word34 & ~state.word2;
        state.word103 = state.word26 & state.word137;
        state.word103 = state.word138 ^ state.word103;
        state.word85 = state.word103 ^ state.word85;
        state.word85 = state.word86 & state.word85;
        state.word85 = state.word113 ^ state.word85;
        state.word85 &= ~state.word105;
        state.word103 = state.word86 & state.word103;
        state.word113 = state.word26 & state.word137;
        state.word113 = state.word140 ^ state.word113;
        state.word113 |= state.word10;
        state.word113 ^= state.word74;
        state.word113 = state.word86 & ~state.word113;
        // word96 and word101 are closed with word120 and the word50 mask to update word21. word120
        // is then rebuilt as (word21 & ~word5) ^ word5, which equals word21 | word5.
        state.word96 = state.word34 | state.word96;
        state.word96 ^= state.word120;
        state.word101 = state.word96 ^ state.word101;
        state.word21 = state.word101 ^ state.word21;
        state.word101 = state.word5 ^ state.word21;
        state.word96 = state.word29 & ~state.word101;
        state.word101 = state.word29 & ~state.word101;
        state.word120 = state.word21 & ~state.word5;
        state.word120 ^= state.word5;
        state.word74 = state.word26 & ~state.word34;
        state.word74 = state.word138 ^ state.word74;
        state.word145 = state.word74 ^ state.word145;
        state.word145 = state.word86 & ~state.word145;
        state.word74 = state.word26 & ~state.word34;
        state.word74 = state.word2 ^ state.word74;
        state.word74 &= ~state.word10;
        state.word74 = state.word89 ^ state.word74;
        state.word74 = state.word86 & state.word74;
        // word89 is redefined several times. First it is word2 & ~word34, then that masked by
        // word26, and finally word34 ^ word2. That last value is kept through the word39 and
        // word43 phases and read again in the final steps.
        state.word89 = state.word2 & ~state.word34;
        state.word138 = state.word26 & state.word89;
        state.word138 = state.word34 ^ state.word138;
        state.word138 |= state.word10;
        state.word140 = state.word89 ^ state.word26;
        state.word81 = state.word10 & state.word140;
        state.word81 = state.word127 ^ state.word81;
        state.word81 = state.word86 & state.word81;
        state.word127 = state.word140 & ~state.word10;
        state.word73 = state.word140 ^ state.word73;
        state.word74 = state.word73 ^ state.word74;
        state.word74 &= ~state.word105;
        state.word89 = state.word26 & state.word89;
        state.word138 = state.word89 ^ state.word138;
        state.word138 = state.word86 & state.word138;
        state.word89 = state.word34 ^ state.word2;
        state.word73 = state.word26 & ~state.word89;
        state.word73 = state.word137 ^ state.word73;
        state.word73 = state.word10 & state.word73;
        state.word73 = state.word71 ^ state.word73;
        state.word73 = state.word86 & ~state.word73;
        state.word127 = state.word89 ^ state.word127;
        state.word81 = state.word127 ^ state.word81;
        state.word81 |= state.word105;
        state.word127 = state.word89 ^ state.word10;
        state.word145 = state.word127 ^ state.word145;
        state.word74 = state.word145 ^ state.word74;
        state.word39 ^= state.word74;
        // This phase works on the new word39 with word31, word47, word61, word63, word23 and
        // word55. None of its results is XORed into another long-lived word within transform. They
        // stay in word152, word145, word64, word127, word65, word80, word97, word137, word160,
        // word71, word142 and others when transform returns.
        state.word74 = state.word39 | state.word31;
        state.word74 &= ~state.word47;
        state.word145 = state.word31 & ~state.word39;
        state.word152 = state.word145 ^ state.word152;
        state.word152 = state.word63 & ~state.word152;
        state.word145 = state.word39 | state.word31;
        state.word145 = state.word65 ^ state.word145;
        state.word127 = state.word145 & state.word47;
        state.word145 &= state.word47;
        state.word71 = state.word39 | state.word31;
        state.word71 = state.word151 ^ state.word71;
        state.word137 = state.word47 & ~state.word71;
        state.word136 = state.word39 | state.word136;
        state.word136 = state.word31 ^ state.word136;
        // word128 = word61 ^ (word61 & ~word39) equals word61 & word39. word68 = (word39 | word61)
        // ^ word61 equals word39 & ~word61. For example, word39=1 and word61=0 give (1|0)^0=1,
        // while word61=1 gives 1^1=0.
        state.word128 = state.word61 & ~state.word39;
        state.word128 = state.word61 ^ state.word128;
        state.word160 = state.word128 & ~state.word31;
        state.word94 = state.word128 & ~state.word23;
        state.word68 = state.word65 & ~state.word39;
        state.word68 = state.word97 ^ state.word68;
        state.word145 = state.word68 ^ state.word145;
        state.word145 = state.word63 & ~state.word145;
        state.word68 = state.word39 | state.word61;
        state.word68 = state.word61 ^ state.word68;
        state.word76 = state.word68 & state.word31;
        state.word68 &= state.word31;
        state.word64 = state.word39 | state.word141;
        state.word80 = state.word47 | state.word64;
        state.word80 = state.word71 ^ state.word80;
        state.word152 = state.word80 ^ state.word152;
        state.word127 = state.word64 ^ state.word127;
        state.word127 = state.word63 & ~state.word127;
        state.word141 = state.word39 | state.word141;
        state.word141 = state.word65 ^ state.word141;
        state.word137 = state.word141 ^ state.word137;
        state.word64 = state.word31 & ~state.word39;
        state.word64 = state.word142 ^ state.word64;
        state.word64 &= ~state.word47;
        state.word64 = state.word141 ^ state.word64;
        state.word64 = state.word63 & state.word64;
        state.word80 = state.word77 & ~state.word39;
        state.word80 = state.word55 ^ state.word80;
        state.word74 = state.word80 ^ state.word74;
        state.word145 = state.word74 ^ state.word145;
        state.word74 = state.word77 & ~state.word39;
        state.word71 = state.word39 | state.word61;
        state.word71 = state.word31 & ~state.word71;
        state.word71 = state.word23 | state.word71;
        state.word124 = state.word39 | state.word65;
        state.word56 = state.word39 | state.word97;
        state.word56 = state.word151 ^ state.word56;
        state.word56 = state.word47 & ~state.word56;
        state.word56 = state.word124 ^ state.word56;
        state.word64 = state.word56 ^ state.word64;
        state.word65 ^= state.word39;
        state.word65 &= state.word47;
        state.word56 = state.word39 | state.word97;
        state.word56 = state.word97 ^ state.word56;
        state.word65 = state.word56 ^ state.word65;
        state.word65 = state.word63 & state.word65;
        state.word124 = state.word56 & ~state.word47;
        state.word124 = state.word141 ^ state.word124;
        state.word127 = state.word124 ^ state.word127;
        state.word77 &= ~state.word39;
        state.word77 = state.word151 ^ state.word77;
        state.word151 = state.word47 & ~state.word77;
        state.word151 = state.word136 ^ state.word151;
        state.word136 = state.word39 | state.word55;
        state.word136 = state.word47 & ~state.word136;
        state.word136 = state.word80 ^ state.word136;
        state.word65 = state.word136 ^ state.word65;
        state.word136 = state.word39 | state.word61;
        state.word80 = state.word47 & ~state.word39;
        state.word80 = state.word74 ^ state.word80;
        state.word80 = state.word63 & ~state.word80;
        state.word80 = state.word151 ^ state.word80;
        state.word151 = state.word61 ^ state.word39;
        state.word160 = state.word151 ^ state.word160;
        state.word160 = state.word23 | state.word160;
        state.word97 ^= state.word39;
        state.word97 &= state.word47;
        state.word97 = state.word56 ^ state.word97;
        state.word97 = state.word63 & ~state.word97;
        state.word97 = state.word137 ^ state.word97;
        state.word137 = state.word142 ^ state.word39;
        state.word137 = state.word47 & ~state.word137;
        state.word137 = state.word77 ^ state.word137;
        state.word137 = state.word63 & state.word137;
        state.word142 &= ~state.word39;
        state.word142 = state.word31 ^ state.word142;
        state.word142 = state.word47 & ~state.word142;
        state.word137 = state.word142 ^ state.word137;
        state.word142 = state.word61 & ~state.word39;
        state.word142 = state.word31 | state.word142;
        state.word142 = state.word151 ^ state.word142;
        state.word142 = state.word23 | state.word142;
        // Completes word113 and word81 from the word34 phase; word81 then updates word43.
        state.word88 = state.word89 ^ state.word88;
        state.word67 = state.word88 ^ state.word67;
        state.word113 = state.word67 ^ state.word113;
        state.word67 = state.word10 & state.word89;
        state.word67 = state.word140 ^ state.word67;
        state.word138 = state.word67 ^ state.word138;
        state.word81 = state.word138 ^ state.word81;
        state.word43 ^= state.word81;
        // This phase works on word43 using the word5 and word51 masks, word121, word35 and word27.
        // word81 and word138 start as (word5 | word51) & ~word43. The phase updates word46, word6
        // and word20 and leaves word135 XORed with word86.
        state.word81 = state.word135 & ~state.word43;
        state.word138 = state.word135 & ~state.word43;
        state.word138 = state.word159 ^ state.word138;
        state.word67 = state.word121 & state.word138;
        state.word140 = state.word112 & ~state.word43;
        state.word140 = state.word121 & state.word140;
        state.word88 = state.word129 & ~state.word43;
        state.word88 = state.word164 ^ state.word88;
        state.word88 = state.word35 & ~state.word88;
        state.word77 = state.word43 | state.word5;
        state.word77 = state.word51 ^ state.word77;
        state.word77 = state.word121 & state.word77;
        state.word56 = state.word5 & ~state.word43;
        state.word56 = state.word51 ^ state.word56;
        state.word74 = state.word5 & ~state.word43;
        state.word74 = state.word135 ^ state.word74;
        state.word74 = state.word121 & state.word74;
        state.word124 = state.word5 & ~state.word43;
        state.word124 = state.word159 ^ state.word124;
        state.word74 = state.word124 ^ state.word74;
        state.word74 = state.word35 & ~state.word74;
        state.word124 = state.word43 | state.word112;
        state.word141 = state.word121 & ~state.word124;
        state.word104 = state.word129 ^ state.word43;
        state.word140 = state.word104 ^ state.word140;
        state.word104 = state.word135 & ~state.word43;
        state.word104 = state.word5 ^ state.word104;
        state.word104 = state.word104 | state.word121;
        state.word104 = state.word56 ^ state.word104;
        state.word139 = state.word118 ^ state.word43;
        state.word139 = state.word121 & state.word139;
        state.word139 = state.word81 ^ state.word139;
        state.word139 = state.word35 & ~state.word139;
        state.word139 = state.word104 ^ state.word139;
        state.word104 = state.word43 | state.word118;
        state.word104 = state.word121 & state.word104;
        state.word104 = state.word138 ^ state.word104;
        state.word88 = state.word104 ^ state.word88;
        state.word104 = state.word5 & ~state.word43;
        state.word104 = state.word118 ^ state.word104;
        state.word104 = state.word121 & ~state.word104;
        // word129 is reused. Its value word5 & ~word51, cleared where word43 is set, is XORed with
        // word135, which still holds word5 | word51 at this point.
        state.word129 = state.word129 & ~state.word43;
        state.word129 = state.word135 ^ state.word129;
        state.word135 = state.word43 | state.word5;
        state.word135 = state.word112 ^ state.word135;
        state.word135 = state.word135 | state.word121;
        state.word135 = state.word124 ^ state.word135;
        state.word135 = state.word35 & state.word135;
        state.word135 = state.word140 ^ state.word135;
        state.word135 = state.word27 & ~state.word135;
        state.word159 = state.word43 | state.word159;
        state.word159 = state.word112 ^ state.word159;
        state.word67 = state.word159 ^ state.word67;
        state.word159 = state.word164 ^ state.word43;
        state.word140 = state.word121 & state.word159;
        state.word140 = state.word56 ^ state.word140;
        state.word56 = state.word159 ^ state.word121;
        state.word74 = state.word56 ^ state.word74;
        state.word135 = state.word74 ^ state.word135;
        state.word135 ^= state.word86;
        state.word159 = state.word121 & ~state.word159;
        state.word159 = state.word129 ^ state.word159;
        state.word159 = state.word35 & state.word159;
        state.word159 = state.word164 ^ state.word159;
        state.word159 = state.word27 & ~state.word159;
        state.word164 = state.word5 & ~state.word43;
        state.word164 = state.word5 ^ state.word164;
        state.word104 = state.word164 ^ state.word104;
        state.word104 = state.word35 & ~state.word104;
        state.word104 = state.word67 ^ state.word104;
        state.word159 = state.word104 ^ state.word159;
        state.word46 = state.word159 ^ state.word46;
        state.word159 = state.word43 | state.word51;
        state.word159 = state.word112 ^ state.word159;
        state.word77 = state.word159 ^ state.word77;
        state.word77 = state.word35 & ~state.word77;
        state.word77 = state.word140 ^ state.word77;
        state.word77 = state.word77 & state.word27;
        state.word77 = state.word139 ^ state.word77;
        state.word6 = state.word77 ^ state.word6;
        state.word77 = state.word43 | state.word5;
        state.word141 = state.word77 ^ state.word141;
        state.word118 &= ~state.word43;
        state.word118 = state.word35 & state.word118;
        state.word118 = state.word141 ^ state.word118;
        state.word118 = state.word27 & state.word118;
        state.word118 = state.word88 ^ state.word118;
        state.word20 = state.word118 ^ state.word20;
        // In these final steps, word89 (word34 ^ word2) masked by word26 joins word157 (word2 &
        // ~word34) and word103. The result is ORed with word105 and combined with word113 to
        // update word45.
        state.word89 = state.word26 & state.word89;
        state.word89 = state.word157 ^ state.word89;
        state.word103 = state.word89 ^ state.word103;
        state.word103 |= state.word105;
        state.word103 = state.word113 ^ state.word103;
        state.word45 = state.word103 ^ state.word45;
        // word103 = word45 | word29, so word113 = (word53 | word103) ^ word29 equals (word53 |
        // word45) & ~word29. word89 = (word53 | word45) ^ word45 equals word53 & ~word45, and
        // word157 = word45 & ~word53.
        state.word103 = state.word45 | state.word29;
        state.word113 = state.word53 | state.word103;
        state.word113 = state.word29 ^ state.word113;
        state.word89 = state.word53 | state.word45;
        state.word89 = state.word45 ^ state.word89;
        state.word157 = state.word45 & ~state.word53;
    }

}
