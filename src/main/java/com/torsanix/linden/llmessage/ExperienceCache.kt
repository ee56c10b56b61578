package com.torsanix.linden.llmessage
